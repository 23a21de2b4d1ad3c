/*
 * Holds a fixed pair of display text and answer value; with no setters, only the constructor sets
 * them, and toString prints both fields quoted.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.model;

/**
 * One answer a question of a branching form offers: the text shown and the value answered.
 */
public class FormOption {
    private String text;
    private String value;

    public FormOption(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "FormOption{" + "text='" + text + '\'' + ", value='" + value + '\'' + '}';
    }
}
