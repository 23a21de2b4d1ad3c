/*
 * Holds one scheduled time with its dose, and can be passed between Android components as a
 * Parcelable. equals and hashCode compare all five fields, so two entries with the same time and
 * dose count as equal in collections. MedicationFrequency uses the copy constructor to duplicate
 * each entry.
 */
package com.dalnolio.patientkit.patientactivity.medication.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

/**
 * One time of day a medication is taken, with its dose. The time is "HH:mm:ss".
 */
public class MedicationFrequencyTimes implements Parcelable {
    private double doseQuantity;
    private String doseUnit;
    private int quantity;
    /**
     * Set only by the constructors and the parcel; no setter changes quantity or unit.
     */
    private String unit;
    private String time;

    public MedicationFrequencyTimes(double doseQuantity, String doseUnit, int quantity, String unit, String time) {
        this.doseQuantity = doseQuantity;
        this.doseUnit = doseUnit;
        this.quantity = quantity;
        this.unit = unit;
        this.time = time;
    }

    public MedicationFrequencyTimes(MedicationFrequencyTimes other) {
        // Copies every field, so later setter calls on the copy or the original do not affect the
        // other.
        this(other.doseQuantity, other.doseUnit, other.quantity, other.unit, other.time);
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

    public int getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDoseQuantityAndUnit() {
        // Shows up to two decimals with no trailing zeros, in the device locale, e.g. 1.0 gives "1
        // tablet(s)" and 1.333 gives "1.33 ml".
        return new DecimalFormat("0.##").format(doseQuantity) + " " + doseUnit;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MedicationFrequencyTimes that = (MedicationFrequencyTimes) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, in line
        // with the bit-based hash below.
        if (Double.compare(that.doseQuantity, doseQuantity) != 0) return false;
        if (quantity != that.quantity) return false;
        if (doseUnit != null ? !doseUnit.equals(that.doseUnit) : that.doseUnit != null) return false;
        if (unit != null ? !unit.equals(that.unit) : that.unit != null) return false;
        return time != null ? time.equals(that.time) : that.time == null;
    }

    @Override
    public int hashCode() {
        // Folds the double's 64 bits into 32 the way Double.hashCode does, so equal quantities
        // hash alike.
        long bits = Double.doubleToLongBits(doseQuantity);
        int result = (int) (bits ^ (bits >>> 32));
        result = 31 * result + (doseUnit != null ? doseUnit.hashCode() : 0);
        result = 31 * result + quantity;
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, since a parcel
        // carries no field names.
        dest.writeDouble(doseQuantity);
        dest.writeString(doseUnit);
        dest.writeInt(quantity);
        dest.writeString(unit);
        dest.writeString(time);
    }

    protected MedicationFrequencyTimes(Parcel in) {
        doseQuantity = in.readDouble();
        doseUnit = in.readString();
        quantity = in.readInt();
        unit = in.readString();
        time = in.readString();
    }

    /**
     * Android finds this field by its name CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<MedicationFrequencyTimes> CREATOR = new Parcelable.Creator<MedicationFrequencyTimes>() {
        @Override
        public MedicationFrequencyTimes createFromParcel(Parcel source) {
            return new MedicationFrequencyTimes(source);
        }

        @Override
        public MedicationFrequencyTimes[] newArray(int size) {
            return new MedicationFrequencyTimes[size];
        }
    };
}
