package com.dalnolio.patientkit.patientactivity.medication.data.models;

import java.util.ArrayList;
import java.util.List;

/**
 * When a medication is taken: the times of day.
 */
public class MedicationFrequency {
    private List<MedicationFrequencyTimes> medicationFrequencyTimes = new ArrayList<>();

    public List<MedicationFrequencyTimes> getMedicationFrequencyTimes() {
        return medicationFrequencyTimes;
    }

    public void setMedicationFrequencyTimes(List<MedicationFrequencyTimes> medicationFrequencyTimes) {
        this.medicationFrequencyTimes = medicationFrequencyTimes;
    }
}
