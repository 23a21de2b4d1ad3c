/*
 * Holds one form section: a tag and title fixed at creation, and the rows added to it in the order
 * added. Each row is given its cell configuration as it joins, and the cell built for that row
 * reads its text looks from that map.
 */
package com.dalnolio.patientkit.forms.descriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A titled group of rows in a form.
 */
public class SectionDescriptor {
    private final String tag;
    private final String title;
    private final List<RowDescriptor> rows = new ArrayList<>();

    private SectionDescriptor(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }

    public static SectionDescriptor newInstance(String tag, String title) {
        return new SectionDescriptor(tag, title);
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Adds the row with the look its cell takes (text appearances and colours by "FORM_..." keys).
     */
    public void addRow(RowDescriptor row, HashMap<String, Object> cellConfig) {
        row.setCellConfig(cellConfig);
        rows.add(row);
    }

    /**
     * Returns the section's own list, not a copy, so changes made through it change the section.
     */
    public List<RowDescriptor> getRows() {
        return rows;
    }
}
