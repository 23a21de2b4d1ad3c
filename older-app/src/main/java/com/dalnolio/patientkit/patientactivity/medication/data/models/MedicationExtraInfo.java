/*
 * Holds a name and value pair fixed at construction, as there are no setters; a medication keeps a
 * list of these.
 */
package com.dalnolio.patientkit.patientactivity.medication.data.models;

/**
 * A named extra value of a medication, e.g. the "note" the user wrote.
 */
public class MedicationExtraInfo {
    private String name;
    private String value;

    public MedicationExtraInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
