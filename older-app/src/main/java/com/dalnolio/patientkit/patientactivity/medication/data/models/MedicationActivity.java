/*
 * Stores a dose's dates as server-pattern strings and parses them on each getter call through
 * Medication.parseDate, so a missing or unreadable date reads as null. The full constructor sets
 * every field as given, while the two-argument one builds a dose taken on the spot from a
 * medication.
 */
package com.dalnolio.patientkit.patientactivity.medication.data.models;

import java.util.Date;

/**
 * One dose of a medication: when it is scheduled, whether it was consumed (and when), amended or
 * notified. Dates travel as "yyyy-MM-dd'T'HH:mm:ss".
 */
public class MedicationActivity {
    private String identifier;
    private boolean active;
    private boolean amended;
    private String amendedDate;
    private boolean consumed;
    private String consumedDate;
    private double doseQuantity;
    private String doseUnit;
    private Medication medication;
    private boolean notified;
    private int quantity;
    private String scheduledDate;

    public MedicationActivity() {
    }

    /**
     * Dates are taken as already formatted strings and stored without checking.
     */
    public MedicationActivity(String identifier, boolean active, boolean amended, String amendedDate, boolean consumed,
                              String consumedDate, double doseQuantity, String doseUnit, Medication medication,
                              boolean notified, int quantity, String scheduledDate) {
        this.identifier = identifier;
        this.active = active;
        this.amended = amended;
        this.amendedDate = amendedDate;
        this.consumed = consumed;
        this.consumedDate = consumedDate;
        this.doseQuantity = doseQuantity;
        this.doseUnit = doseUnit;
        this.medication = medication;
        this.notified = notified;
        this.quantity = quantity;
        this.scheduledDate = scheduledDate;
    }

    /**
     * A dose of the given medication taken now (an as-needed dose), with the medication's default
     * dose.
     */
    public MedicationActivity(boolean consumed, Medication medication) {
        // The timestamp is taken once and reused, so the amended, consumed and scheduled dates are
        // identical.
        String now = Medication.formatDate(new Date());
        this.active = true;
        this.amendedDate = now;
        // The consumed flag comes from the caller, while the consumed date is set to now either
        // way.
        this.consumed = consumed;
        this.consumedDate = now;
        // Dose values are copied from the medication at this moment, so later changes to the
        // medication's default dose do not change this dose.
        this.doseQuantity = medication.getDoseQuantity();
        this.doseUnit = medication.getDoseUnit();
        this.medication = medication;
        // The identifier stays null, and amended and notified stay false.
        this.quantity = 1;
        this.scheduledDate = now;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAmended() {
        return amended;
    }

    public Date getAmendedDate() {
        return Medication.parseDate(amendedDate);
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public Date getConsumedDate() {
        return Medication.parseDate(consumedDate);
    }

    public double getDoseQuantity() {
        return doseQuantity;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public Medication getMedication() {
        return medication;
    }

    public boolean isNotified() {
        return notified;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Parsed afresh on every call, so each call returns a new Date.
     */
    public Date getScheduledDate() {
        return Medication.parseDate(scheduledDate);
    }
}
