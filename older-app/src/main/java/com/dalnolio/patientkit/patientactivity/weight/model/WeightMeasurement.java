package com.dalnolio.patientkit.patientactivity.weight.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.Date;

import org.json.JSONException;

/**
 * One weight reading of the "weight" service, kept as the form's text (e.g. "72.5").
 */
public class WeightMeasurement extends GenericNetworkModel {
    public static final String WEIGHT = "weight";

    public final static Parcelable.Creator<WeightMeasurement> CREATOR = new Parcelable.Creator<WeightMeasurement>() {
        @Override
        public WeightMeasurement createFromParcel(Parcel in) {
            return new WeightMeasurement(in);
        }

        @Override
        public WeightMeasurement[] newArray(int size) {
            return new WeightMeasurement[size];
        }
    };

    public WeightMeasurement(Date date, String weight) {
        setDate(date);
        try {
            putString(WEIGHT, weight);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    protected WeightMeasurement(Parcel in) {
        super(in);
    }
}
