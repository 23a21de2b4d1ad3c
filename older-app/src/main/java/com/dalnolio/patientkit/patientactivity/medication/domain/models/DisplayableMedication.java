/*
 * Carries the display data of one medication, including its frequency times and a prn flag, and
 * lets it travel between Android components as a Parcelable. Equality and hashing work field by
 * field over the same fields, which leave out lastConsumedDate. Parcelling writes the fields in a
 * fixed sequence that the Parcel constructor reads back in that same sequence, rebuilding the
 * frequency times through MedicationFrequencyTimes.CREATOR.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.VisibleForTesting;

import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationFrequencyTimes;

import java.util.ArrayList;
import java.util.List;

public class DisplayableMedication implements Parcelable {

    private String identifier;
    private String name;
    private String colour;
    private String schedule;
    private String lastConsumedDate;
    private String extraNotes;
    private List<MedicationFrequencyTimes> medicationFrequencyTimes;
    private boolean prn;

    /**
     * Argument order differs from field order: extraNotes comes before lastConsumedDate, so two
     * adjacent String arguments can be swapped without any error. The list is stored by reference.
     */
    public DisplayableMedication(String identifier, String name, String colour, String schedule, String extraNotes,
                                 String lastConsumedDate, List<MedicationFrequencyTimes> medicationFrequencyTimes, boolean prn) {
        this.identifier = identifier;
        this.name = name;
        this.colour = colour;
        this.schedule = schedule;
        this.extraNotes = extraNotes;
        this.lastConsumedDate = lastConsumedDate;
        this.medicationFrequencyTimes = medicationFrequencyTimes;
        this.prn = prn;
    }

    /**
     * Test-only: every String field stays null and prn stays false; only the frequency list is
     * set, to a new empty list.
     */
    @VisibleForTesting
    public DisplayableMedication() {
        medicationFrequencyTimes = new ArrayList<>();
    }

    @VisibleForTesting
    public DisplayableMedication(List<MedicationFrequencyTimes> medicationFrequencyTimes) {
        this.medicationFrequencyTimes = medicationFrequencyTimes;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getColour() { return colour; }

    public String getSchedule() {
        return schedule;
    }

    public boolean isPrn() { return prn; }

    public String getExtraNotes() { return extraNotes; }

    public String getLastConsumedDate() { return lastConsumedDate; }

    public List<MedicationFrequencyTimes> getMedicationFrequencyTimes() {
        return medicationFrequencyTimes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DisplayableMedication that = (DisplayableMedication) o;

        if (prn != that.prn) return false;
        if (identifier != null ? !identifier.equals(that.identifier) : that.identifier != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (colour != null ? !colour.equals(that.colour) : that.colour != null) return false;
        if (schedule != null ? !schedule.equals(that.schedule) : that.schedule != null)
            return false;
        if (extraNotes != null ? !extraNotes.equals(that.extraNotes) : that.extraNotes != null)
            return false;
        return medicationFrequencyTimes != null ?
                medicationFrequencyTimes.equals(that.medicationFrequencyTimes) :
                that.medicationFrequencyTimes == null;

    }

    @Override
    public int hashCode() {
        int result = identifier != null ? identifier.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (colour != null ? colour.hashCode() : 0);
        result = 31 * result + (schedule != null ? schedule.hashCode() : 0);
        result = 31 * result + (extraNotes != null ? extraNotes.hashCode() : 0);
        result = 31 * result + (medicationFrequencyTimes != null ? medicationFrequencyTimes.hashCode() : 0);
        result = 31 * result + (prn ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identifier);
        dest.writeString(this.name);
        dest.writeString(this.colour);
        dest.writeString(this.schedule);
        dest.writeString(this.extraNotes);
        dest.writeTypedList(this.medicationFrequencyTimes);
        dest.writeByte(this.prn ? (byte) 1 : (byte) 0);
    }

    protected DisplayableMedication(Parcel in) {
        this.identifier = in.readString();
        this.name = in.readString();
        this.colour = in.readString();
        this.schedule = in.readString();
        this.extraNotes = in.readString();
        this.medicationFrequencyTimes = in.createTypedArrayList(MedicationFrequencyTimes.CREATOR);
        // Any non-zero byte reads back as true.
        this.prn = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel and allocate typed arrays of them.
     */
    public static final Parcelable.Creator<DisplayableMedication> CREATOR = new Parcelable.Creator<DisplayableMedication>() {
        @Override
        public DisplayableMedication createFromParcel(Parcel source) {
            return new DisplayableMedication(source);
        }

        @Override
        public DisplayableMedication[] newArray(int size) {
            return new DisplayableMedication[size];
        }
    };
}
