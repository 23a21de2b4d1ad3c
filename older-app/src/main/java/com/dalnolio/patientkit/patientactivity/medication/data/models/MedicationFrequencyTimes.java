package com.dalnolio.patientkit.patientactivity.medication.data.models;

/**
 * One time of day ("HH:mm:ss") at which a medication is taken.
 */
public class MedicationFrequencyTimes {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
