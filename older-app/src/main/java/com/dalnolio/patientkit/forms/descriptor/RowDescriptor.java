/*
 * Describes one form row. The tag, type and title are fixed at creation, while the value, the
 * option list and the cell configuration can be replaced. Cells read the value through
 * getValueData and look options up by name with getOptionValue.
 */
package com.dalnolio.patientkit.forms.descriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One row of a form: its tag, its type ("datePicker", "timePicker", "numberInline"), its title,
 * its value, its options and the look its section gave it.
 */
public class RowDescriptor<T> {
    public static final String FormRowDescriptorTypeDatePicker = "datePicker";
    public static final String FormRowDescriptorTypeTimePicker = "timePicker";
    public static final String FormRowDescriptorTypeNumberInline = "numberInline";

    private final String tag;
    private final String rowType;
    private final String title;
    private Value<T> value;
    /**
     * Starts empty rather than null, but setSelectorOptions may store null, which getOptionValue
     * treats as having no options.
     */
    private List<FormOptionsObject> selectorOptions = new ArrayList<>();
    /**
     * Per-row display settings. Only code in this package can replace the map, but the getter
     * hands out the live map.
     */
    private HashMap<String, Object> cellConfig = new HashMap<>();

    private RowDescriptor(String tag, String rowType, String title) {
        this.tag = tag;
        this.rowType = rowType;
        this.title = title;
    }

    public static <T> RowDescriptor<T> newInstance(String tag, String rowType, String title) {
        return new RowDescriptor<>(tag, rowType, title);
    }

    public String getTag() {
        return tag;
    }

    public String getRowType() {
        return rowType;
    }

    public String getTitle() {
        return title;
    }

    public Value<T> getValue() {
        return value;
    }

    public void setValue(Value<T> value) {
        this.value = value;
    }

    /**
     * The value itself, or null while the row has none.
     */
    public T getValueData() {
        // Returns null both when no Value is set and when the Value itself holds null.
        return value == null ? null : value.getValue();
    }

    public List<FormOptionsObject> getSelectorOptions() {
        return selectorOptions;
    }

    public void setSelectorOptions(List<FormOptionsObject> selectorOptions) {
        this.selectorOptions = selectorOptions;
    }

    /**
     * The value of the option going by the given name, or null.
     */
    public Object getOptionValue(String displayText) {
        if (selectorOptions != null) {
            for (FormOptionsObject option : selectorOptions) {
                // The first option with that name wins, so a later duplicate is never returned.
                // The name must not be null, because equals is called on it.
                if (displayText.equals(option.getDisplayText())) {
                    return option.getValue();
                }
            }
        }
        return null;
    }

    public HashMap<String, Object> getCellConfig() {
        return cellConfig;
    }

    void setCellConfig(HashMap<String, Object> cellConfig) {
        this.cellConfig = cellConfig;
    }
}
