/*
 * Models one daily check-in result on top of the generic network model. Constants name the record
 * type and version, the JSON key that holds the mood, and the mood strings that the chart adapter
 * scores. A result built from a date is seeded with zero counts and empty objects for each mood.
 * One built from a generic model takes that model's date, payload, summary and version, which is
 * how the marker view reads moods from chart data.
 */
package com.dalnolio.patientkit.patientactivity.dailycheckin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyCheckingResult extends GenericNetworkModel {
    public static final String IDENTIFIER = "DailyCheckIn";
    public static final String VERSION = "1.0";

    /**
     * Key under which the mood string is read; the chart adapter reads the same "mood" key
     * directly.
     */
    public static final String JSON_ATTRIBUTE_NAME = "mood";

    public static final String VALUE_POOR = "Poor";
    public static final String VALUE_FAIR = "Fair";
    public static final String VALUE_GOOD = "Good";
    public static final String VALUE_ABOVE_AVERAGE = "Above Average";
    public static final String VALUE_EXCELLENT = "Excellent";

    /**
     * Android rebuilds parcelled instances through this public static field; createFromParcel
     * defers to the parcel constructor.
     */
    public static final Parcelable.Creator<DailyCheckingResult> CREATOR = new Parcelable.Creator<DailyCheckingResult>() {
        @Override
        public DailyCheckingResult createFromParcel(Parcel source) {
            return new DailyCheckingResult(source);
        }

        @Override
        public DailyCheckingResult[] newArray(int size) {
            return new DailyCheckingResult[size];
        }
    };


    public DailyCheckingResult(Date date) {
        super();
        setDate(date);
        try {
            // Counters are keyed by the mood strings themselves, such as "Above Average", and
            // these are the keys the getters below read.
            putInteger(VALUE_POOR, 0);
            putInteger(VALUE_FAIR, 0);
            putInteger(VALUE_GOOD, 0);
            putInteger(VALUE_ABOVE_AVERAGE, 0);
            putInteger(VALUE_EXCELLENT, 0);

            // These nested objects use lowercase keys, separate from the counter keys above.
            getPayload().put("poor", new JSONObject());
            getPayload().put("fair", new JSONObject());
            getPayload().put("good", new JSONObject());
            getPayload().put("above_average", new JSONObject());
            getPayload().put("excellent", new JSONObject());

        } catch (JSONException e) {
            // A failed write leaves the later keys unset, and the version is still set afterwards.
            e.printStackTrace();
        }
        setVersion(VERSION);
    }

    protected DailyCheckingResult(Parcel in) {
        super(in);
    }

    /**
     * Takes the date, payload, summary and version from the given model's getters, so the mood key
     * in its payload can be read here.
     */
    public DailyCheckingResult(GenericNetworkModel model) {
        super();
        setDate(model.getDate());
        setPayload(model.getPayload());
        setSummary(model.getSummary());
        setVersion(model.getVersion());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the Poor counter, or 0 after a debug log when reading it throws; the other four
     * getters follow the same pattern for their moods.
     */
    public int getValuePoor() {
        try {
            return getInteger(VALUE_POOR);
        } catch (Exception e) {
            Log.d("app_json_", "", e);
        }
        return 0;
    }

    public int getValueFair() {
        try {
            return getInteger(VALUE_FAIR);
        } catch (Exception e) {
            Log.d("app_json_", "", e);
        }
        return 0;
    }

    public int getValueGood() {
        try {
            return getInteger(VALUE_GOOD);
        } catch (Exception e) {
            Log.d("app_json_", "", e);
        }
        return 0;
    }

    public int getValueAboveAverage() {
        try {
            return getInteger(VALUE_ABOVE_AVERAGE);
        } catch (Exception e) {
            Log.d("app_json_", "", e);
        }
        return 0;
    }

    public int getValueExcellent() {
        try {
            return getInteger(VALUE_EXCELLENT);
        } catch (Exception e) {
            Log.d("app_json_", "", e);
        }
        return 0;
    }

    /**
     * Static factory for wrapping generic models, as the marker view does for the models of each
     * chart point.
     */
    public static DailyCheckingResult from(GenericNetworkModel model) {
        return new DailyCheckingResult(model);
    }
}
