/*
 * Holds one care provider's id, display name and whether the session user is assigned to it, and
 * lets it travel between Android components as a Parcel. The id and name come from the list
 * endpoints, while the assigned flag starts false and is set later by the screen that merges the
 * assigned list.
 */
package com.dalnolio.patientkit.careprovider;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class CareProvider implements Parcelable {

    private String doctorId;
    private String name;
    /**
     * Defaults to false, so providers built by the no-arg or two-argument constructor stay
     * unassigned until setAssigned is called.
     */
    @Expose private boolean assigned = false;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: doctorId, name, then
     * assigned as a byte where any non-zero value means true. Reordering either side would shift
     * values into the wrong fields.
     */
    protected CareProvider(Parcel in) {
        doctorId = in.readString();
        name = in.readString();
        assigned = in.readByte() != 0;
    }

    public static final Creator<CareProvider> CREATOR = new Creator<CareProvider>() {
        @Override
        public CareProvider createFromParcel(Parcel in) {
            return new CareProvider(in);
        }

        @Override
        public CareProvider[] newArray(int size) {
            return new CareProvider[size];
        }
    };

    public CareProvider() {

    }

    public CareProvider(String doctorId, String name) {
        this.doctorId = doctorId;
        this.name = name;
    }

    public CareProvider(String doctorId, String name, boolean assigned) {
        this.doctorId = doctorId;
        this.name = name;
        this.assigned = assigned;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAssigned() {
        return assigned;
    }

    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doctorId);
        dest.writeString(name);
        // The boolean is stored as 1 or 0 and decoded by the constructor's non-zero test.
        dest.writeByte((byte) (assigned ? 1 : 0));
    }
}
