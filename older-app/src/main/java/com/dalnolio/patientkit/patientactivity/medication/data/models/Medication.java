/*
 * Keeps dates as strings in the server pattern and converts them to Date only in getters and
 * setters through parseDate and formatDate, which MedicationActivity and MedicationFrequency
 * reuse. defaultMedication builds the starting values for a new entry. cloneMedication copies one
 * so its frequency can be edited apart from the original.
 */
package com.dalnolio.patientkit.patientactivity.medication.data.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A medication of the user as the server keeps it: name, default dose, colour, whether it is taken
 * as needed (PRN), active and stopped flags, its frequency and extra info. Dates travel as
 * "yyyy-MM-dd'T'HH:mm:ss".
 */
public class Medication {

    /**
     * The first unit is the default dose unit used by defaultMedication.
     */
    public static final String[] DoseUnits = {"tablet(s)", "capsule(s)", "ml", "mg", "drop(s)", "puff(s)", "unit(s)"};

    /**
     * Dates are parsed and formatted in the device's default time zone, with a new formatter made
     * on each call so no SimpleDateFormat instance is shared between calls.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DEFAULT_COLOUR = "#00A9FC";

    private String identifier;
    private String medicine;
    private String colour;
    private double doseQuantity;
    private String doseUnit;
    private boolean prn;
    /**
     * A medication built by the no-argument constructor counts as active until set otherwise.
     */
    private boolean active = true;
    private boolean stopped;
    private String lastConsumedTime;
    private MedicationFrequency medicationFrequency;
    private List<MedicationExtraInfo> extraInfo;

    public Medication() {
    }

    /**
     * A new medication: one dose every day at 09:00 from today for a month.
     */
    public static Medication defaultMedication() {
        Medication medication = new Medication();
        medication.medicine = "";
        medication.colour = DEFAULT_COLOUR;
        medication.doseQuantity = 1;
        medication.doseUnit = DoseUnits[0];
        Calendar calendar = Calendar.getInstance();
        // The start is read before add, since add moves the same calendar forward by one month to
        // give the end date.
        Date startDate = calendar.getTime();
        calendar.add(Calendar.MONTH, 1);
        List<MedicationFrequencyTimes> times = new ArrayList<>();
        // Gives one tablet(s) at 09:00:00, and the frequency value "1" below means every day.
        times.add(new MedicationFrequencyTimes(1, DoseUnits[0], 1, DoseUnits[0], "09:00:00"));
        medication.medicationFrequency = new MedicationFrequency(MedicationFrequency.MedicationFrequencyType.DAILY, "1",
                startDate, calendar.getTime(), times);
        return medication;
    }

    /**
     * A copy that shares nothing changeable with the given medication.
     */
    public static Medication cloneMedication(Medication medication) {
        Medication clone = new Medication();
        clone.identifier = medication.identifier;
        clone.medicine = medication.medicine;
        clone.colour = medication.colour;
        clone.doseQuantity = medication.doseQuantity;
        clone.doseUnit = medication.doseUnit;
        clone.prn = medication.prn;
        clone.active = medication.active;
        clone.stopped = medication.stopped;
        clone.lastConsumedTime = medication.lastConsumedTime;
        if (medication.medicationFrequency != null) {
            // The frequency and each of its times are copied, so editing the clone's schedule
            // leaves the original's untouched.
            clone.medicationFrequency = new MedicationFrequency(medication.medicationFrequency);
        }
        if (medication.extraInfo != null) {
            // The list is new, but its MedicationExtraInfo items are the same objects as in the
            // original.
            clone.extraInfo = new ArrayList<>(medication.extraInfo);
        }
        return clone;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public double getDoseQuantity() {
        return doseQuantity;
    }

    public void setDoseQuantity(double doseQuantity) {
        this.doseQuantity = doseQuantity;
    }

    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }

    public boolean isPrn() {
        return prn;
    }

    public void setPrn(boolean prn) {
        this.prn = prn;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isStopped() {
        return stopped;
    }

    public Date getLastConsumedTime() {
        return parseDate(lastConsumedTime);
    }

    public MedicationFrequency getMedicationFrequency() {
        return medicationFrequency;
    }

    public void setMedicationFrequency(MedicationFrequency medicationFrequency) {
        this.medicationFrequency = medicationFrequency;
    }

    public List<MedicationExtraInfo> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(List<MedicationExtraInfo> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Null input and text that does not match the pattern both give null; any text after the
     * seconds, such as a fraction, is ignored.
     */
    static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_PATTERN).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Null passes through as null, so a missing date stays missing when stored.
     */
    static String formatDate(Date date) {
        return date == null ? null : new SimpleDateFormat(DATE_PATTERN).format(date);
    }
}
