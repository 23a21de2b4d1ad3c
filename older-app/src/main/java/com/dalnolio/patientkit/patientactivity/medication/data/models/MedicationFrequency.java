/*
 * Keeps the start and end dates as server-pattern strings, converted through Medication's helpers
 * in the date getters and setters. The copy constructor duplicates every time entry so a cloned
 * medication can change its times alone.
 */
package com.dalnolio.patientkit.patientactivity.medication.data.models;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * When a medication is taken: its type (every n days, given weekdays, as needed), the value for
 * that type ("1" every day, "3" every third day, "1,3" Monday and Wednesday), the period and the
 * times of day. Dates travel as "yyyy-MM-dd'T'HH:mm:ss".
 */
public class MedicationFrequency {

    public enum MedicationFrequencyType {
        DAILY, WEEKLY, AS_NEEDED
    }

    private MedicationFrequencyType frequencyType;
    private String frequencyValue;
    private String startDate;
    private String endDate;
    /**
     * Starts as an empty list so the copy constructor can add to it; the other constructor and the
     * setter replace it by reference, possibly with null.
     */
    private List<MedicationFrequencyTimes> medicationFrequencyTimes = new ArrayList<>();

    /**
     * Package-private, so it can be called directly only from this package.
     */
    MedicationFrequency() {
    }

    public MedicationFrequency(MedicationFrequencyType frequencyType, String frequencyValue, Date startDate, Date endDate,
                               List<MedicationFrequencyTimes> medicationFrequencyTimes) {
        this.frequencyType = frequencyType;
        this.frequencyValue = frequencyValue;
        // The setters format the dates, so a null date is stored as null.
        setStartDate(startDate);
        setEndDate(endDate);
        this.medicationFrequencyTimes = medicationFrequencyTimes;
    }

    public MedicationFrequency(MedicationFrequency other) {
        this.frequencyType = other.frequencyType;
        this.frequencyValue = other.frequencyValue;
        // The stored strings are copied directly, without being parsed and formatted again.
        this.startDate = other.startDate;
        this.endDate = other.endDate;
        // A null times list in the source leaves this copy with an empty list.
        if (other.medicationFrequencyTimes != null) {
            for (MedicationFrequencyTimes times : other.medicationFrequencyTimes) {
                this.medicationFrequencyTimes.add(new MedicationFrequencyTimes(times));
            }
        }
    }

    public MedicationFrequencyType getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(MedicationFrequencyType frequencyType) {
        this.frequencyType = frequencyType;
    }

    public String getFrequencyValue() {
        return frequencyValue;
    }

    public void setFrequencyValue(String frequencyValue) {
        this.frequencyValue = frequencyValue;
    }

    public Date getStartDate() {
        return Medication.parseDate(startDate);
    }

    /**
     * Reading the date back drops any milliseconds, since the pattern stops at seconds.
     */
    public void setStartDate(Date startDate) {
        this.startDate = Medication.formatDate(startDate);
    }

    public Date getEndDate() {
        return Medication.parseDate(endDate);
    }

    public void setEndDate(Date endDate) {
        this.endDate = Medication.formatDate(endDate);
    }

    public List<MedicationFrequencyTimes> getMedicationFrequencyTimes() {
        return medicationFrequencyTimes;
    }

    public void setMedicationFrequencyTimes(List<MedicationFrequencyTimes> medicationFrequencyTimes) {
        this.medicationFrequencyTimes = medicationFrequencyTimes;
    }
}
