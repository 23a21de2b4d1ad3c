/*
 * Stores one weight reading as a GenericNetworkModel whose payload holds the text under the
 * "weight" key. A reading comes from the constructor, which writes the text into a payload, or
 * from from, which keeps a network model's date and payload. getWeight parses the text back on
 * each call.
 */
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

    /**
     * The reading of a model of the weight service (its payload is shared, not copied).
     */
    public static WeightMeasurement from(GenericNetworkModel model) {
        // The payload set on the next line replaces whatever the constructor wrote for the null
        // weight.
        WeightMeasurement measurement = new WeightMeasurement(model.getDate(), null);
        measurement.setPayload(model.getPayload());
        return measurement;
    }

    public WeightMeasurement(Date date, String weight) {
        setDate(date);
        try {
            // A JSONException is only logged, leaving a reading with its date but possibly no
            // weight.
            putString(WEIGHT, weight);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    /**
     * The weight in kg, or null when the reading holds none.
     */
    public Float getWeight() {
        try {
            // A missing payload or key gives null, text such as "72.5" gives 72.5, and unparseable
            // text is logged and gives null.
            return getPayload() == null || !getPayload().has(WEIGHT) ? null : Float.valueOf(getString(WEIGHT));
        } catch (JSONException | NumberFormatException e) {
            Log.e("app_json_", "", e);
            return null;
        }
    }

    protected WeightMeasurement(Parcel in) {
        super(in);
    }
}
