/*
 * Holds a form's sections in the order they were added. getSections returns the live list, so
 * changes made through it change the form.
 */
package com.dalnolio.patientkit.forms.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * A form: its sections in order.
 */
public class FormDescriptor {
    private final List<SectionDescriptor> sections = new ArrayList<>();

    public static FormDescriptor newInstance() {
        return new FormDescriptor();
    }

    public void addSection(SectionDescriptor section) {
        sections.add(section);
    }

    public List<SectionDescriptor> getSections() {
        return sections;
    }
}
