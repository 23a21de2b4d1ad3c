/*
 * An immutable pair of a value and the name it is looked up by. Instances come only from
 * createFormOptionsObject, because the constructor is private.
 */
package com.dalnolio.patientkit.forms.descriptor;

/**
 * An option of a row: a value with the name it goes by, e.g. the latest date a picker allows
 * ("MAX_DATE") or the unit shown beside a number ("NumberUnit").
 */
public class FormOptionsObject {
    /**
     * Any type; what it holds depends on the option it names.
     */
    private final Object value;
    private final String displayText;

    private FormOptionsObject(Object value, String displayText) {
        this.value = value;
        this.displayText = displayText;
    }

    public static FormOptionsObject createFormOptionsObject(Object value, String displayText) {
        return new FormOptionsObject(value, displayText);
    }

    public Object getValue() {
        return value;
    }

    public String getDisplayText() {
        return displayText;
    }
}
