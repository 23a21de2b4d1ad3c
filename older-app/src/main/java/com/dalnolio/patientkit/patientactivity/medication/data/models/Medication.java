package com.dalnolio.patientkit.patientactivity.medication.data.models;

import com.google.gson.Gson;

/**
 * A medication of the patient, as the medication endpoints read and write it.
 */
public class Medication {
    private String identifier;
    private MedicationFrequency medicationFrequency;

    /** A deep copy (through its JSON form). */
    public static Medication cloneMedication(Medication medication) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(medication), Medication.class);
    }

    public String getIdentifier() {
        return identifier;
    }

    public MedicationFrequency getMedicationFrequency() {
        return medicationFrequency;
    }

    public void setMedicationFrequency(MedicationFrequency medicationFrequency) {
        this.medicationFrequency = medicationFrequency;
    }
}
