/*
 * Wraps a heart-rate reading as a network model whose payload holds the minimum, maximum, mean and
 * source as strings. The numeric getters parse those strings back to ints and return -1 when a
 * value is missing or not a number, and getSource returns null on failure. from rebuilds a
 * HeartRate from any model by copying whichever of the four keys it has. toString shows either the
 * mean alone or the minimum and maximum, depending on which keys are present.
 */
package com.dalnolio.patientkit.patientactivity.heartrate;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.Date;

import org.json.JSONException;

public class HeartRate extends GenericNetworkModel {
    public static final String MINIMUM = "minimum";
    public static final String MAXIMUM = "maximum";
    public static final String MEAN_AVERAGE = "meanAverage";
    public static final String SOURCE = "source";

    public final static Parcelable.Creator<HeartRate> CREATOR = new Parcelable.Creator<HeartRate>() {
        @Override
        public HeartRate createFromParcel(Parcel in) {
            return new HeartRate(in);
        }

        @Override
        public HeartRate[] newArray(int size) {
            return new HeartRate[size];
        }
    };

    /**
     * Any key missing from the source payload comes through as null.
     */
    public static HeartRate from(GenericNetworkModel networkModel) {
        String minimum = getSafeString(networkModel, MINIMUM);
        String maximum = getSafeString(networkModel, MAXIMUM);
        String meanAverage = getSafeString(networkModel, MEAN_AVERAGE);
        String source = getSafeString(networkModel, SOURCE);
        return new HeartRate(networkModel.getDate(), minimum, maximum, meanAverage, source);
    }

    /**
     * A JSONException in any setter is logged and skipped, so the remaining fields are still
     * written.
     */
    public HeartRate(Date date, String min, String max, String average, String source) {
        setDate(date);

        setMinimum(min);
        setMaximum(max);
        setMeanAverage(average);
        setSource(source);
    }

    public void setMinimum(String minimum) {
        try {
            putString(MINIMUM, minimum);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    /**
     * Any failure, including a non-numeric string such as "abc", gives -1.
     */
    public int getMinimum() {
        try {
            return Integer.valueOf(getString(MINIMUM));
        } catch (Exception e) {
            Log.e("app_json_", "", e);
            return -1;
        }
    }

    public void setMeanAverage(String meanAverage) {
        try {
            putString(MEAN_AVERAGE, meanAverage);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    public int getMeanAverage() {
        try {
            return Integer.valueOf(getString(MEAN_AVERAGE));
        } catch (Exception e) {
            Log.e("app_json_", "", e);
            return -1;
        }
    }

    public void setMaximum(String maximum) {
        try {
            putString(MAXIMUM, maximum);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    public int getMaximum() {
        try {
            return Integer.valueOf(getString(MAXIMUM));
        } catch (Exception e) {
            Log.e("app_json_", "", e);
            return -1;
        }
    }

    public void setSource(String source) {
        try {
            putString(SOURCE, source);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    public String getSource() {
        try {
            return getString(SOURCE);
        } catch (Exception e) {
            Log.e("app_json_", "", e);
            return null;
        }
    }

    @Override
    public String toString() {
        // An average-only reading of 72 prints "72". A reading with minimum 55 and maximum 90
        // prints "55ˇ/90ˆ", with a caron after the minimum and a circumflex after the maximum.
        return isAverageMeasure(this) ? String.format("%d", getMeanAverage()) : String.format("%d\u02C7/%d\u02c6", getMinimum(), getMaximum());
    }

    /**
     * True only when the mean is present and both the minimum and maximum are absent. A payload
     * holding all three counts as a range.
     */
    public static boolean isAverageMeasure(GenericNetworkModel networkModel) {
        return !networkModel.getPayload().has(MINIMUM) && !networkModel.getPayload().has(MAXIMUM) && networkModel.getPayload().has(MEAN_AVERAGE);
    }

    /**
     * Returns null both when the key is absent and when reading it fails.
     */
    private static String getSafeString(GenericNetworkModel networkModel, String id) {
        if (networkModel.getPayload().has(id)) {
            try {
                return networkModel.getString(id);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    protected HeartRate(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

}
