/*
 * Blood pressure reading built on a network model: its values live in the model's JSON payload
 * under the systolic, diastolic and heartRate keys, so it parcels like any other model. from
 * copies a generic model's payload values into a new reading, the constructors write them through
 * putValue, and the getters read them back as rounded whole numbers.
 */
package com.dalnolio.patientkit.patientactivity.bloodpressure;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.Date;

import org.json.JSONException;

/**
 * One blood pressure reading of the "bloodpressure" service: systolic and diastolic as the form's
 * text (e.g. "120.0"), the heart rate as a whole number when it was entered.
 */
public class BloodPressure extends GenericNetworkModel {
    public static final String SYSTOLIC = "systolic";
    public static final String DIASTOLIC = "diastolic";
    public static final String HEART_RATE = "heartRate";

    /**
     * Lets a parcelled reading, such as one in the detail screen's intent array, come back as a
     * BloodPressure.
     */
    public final static Parcelable.Creator<BloodPressure> CREATOR = new Parcelable.Creator<BloodPressure>() {
        @Override
        public BloodPressure createFromParcel(Parcel in) {
            return new BloodPressure(in);
        }

        @Override
        public BloodPressure[] newArray(int size) {
            return new BloodPressure[size];
        }
    };

    /**
     * Null when the model holds no systolic and diastolic value.
     */
    public static BloodPressure from(GenericNetworkModel networkModel) {
        // Both pressures must be present; the heart rate is optional.
        if (networkModel == null || networkModel.getPayload() == null
                || !networkModel.getPayload().has(SYSTOLIC) || !networkModel.getPayload().has(DIASTOLIC)) {
            return null;
        }
        // optString turns a numeric payload value into its text, so a number 120 is stored as
        // "120".
        BloodPressure bloodPressure = new BloodPressure(networkModel.getDate(),
                networkModel.getPayload().optString(SYSTOLIC), networkModel.getPayload().optString(DIASTOLIC));
        if (networkModel.getPayload().has(HEART_RATE)) {
            // optInt reads a heart rate that is not a number as 0.
            bloodPressure.putValue(HEART_RATE, networkModel.getPayload().optInt(HEART_RATE));
        }
        return bloodPressure;
    }

    public BloodPressure(Date date, String systolic, String diastolic) {
        setDate(date);
        putValue(SYSTOLIC, systolic);
        putValue(DIASTOLIC, diastolic);
    }

    public BloodPressure(Date date, String systolic, String diastolic, Integer heartRate) {
        this(date, systolic, diastolic);
        // Passing a null heart rate to JSONObject.put removes the key, so getHeartRate then gives
        // null.
        putValue(HEART_RATE, heartRate);
    }

    public int getSystolic() {
        return readWhole(SYSTOLIC);
    }

    public int getDiastolic() {
        return readWhole(DIASTOLIC);
    }

    /**
     * Null when no heart rate was entered.
     */
    public Integer getHeartRate() {
        return getPayload().has(HEART_RATE) ? readWhole(HEART_RATE) : null;
    }

    private int readWhole(String key) {
        try {
            // The text is parsed as a float and rounded half up: "120.4" gives 120, "120.5" gives
            // 121.
            return Math.round(Float.parseFloat(getPayload().getString(key)));
        } catch (JSONException | NumberFormatException e) {
            Log.e("app_json_", "", e);
            // A missing or non-numeric value is logged and read as -1.
            return -1;
        }
    }

    private void putValue(String key, Object value) {
        try {
            // Creates the payload on the first write when the model has none.
            if (getPayload() == null) {
                setPayload(new org.json.JSONObject());
            }
            getPayload().put(key, value);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    /**
     * Rebuilt from the parcel by the base model; nothing of its own is read.
     */
    protected BloodPressure(Parcel in) {
        super(in);
    }
}
