/*
 * Stores reaction time results as string entries in a GenericNetworkModel payload. One constructor
 * stores a success flag and another a stimulus time interval; a third takes over the date,
 * version, payload and summary of an existing generic model. from() rebuilds the success-flag form
 * and falls back to "false" when the read throws. Getters parse the strings back, logging failures
 * and returning a default. All parcel state lives in the superclass.
 */
package com.dalnolio.patientkit.patientactivity.reactiontime;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.Date;

import org.json.JSONException;

public class ReactionTimeModel extends GenericNetworkModel {

    private static final String FALSE = "false";
    private static final String TAG = "ReactionTimeModel";

    /**
     * Both the public name of the success flag and its payload key.
     */
    public static final String SUCCESS_TEST = "succeed";

    public static final Parcelable.Creator<ReactionTimeModel> CREATOR = new Parcelable.Creator<ReactionTimeModel>() {
        @Override
        public ReactionTimeModel createFromParcel(Parcel source) {
            return new ReactionTimeModel(source);
        }

        @Override
        public ReactionTimeModel[] newArray(int size) {
            return new ReactionTimeModel[size];
        }
    };

    private double stimulusTimeInterval;

    /**
     * Payload key under which the interval is stored as a string.
     */
    public static final String TIME_INTERVAL = "timeInterval";

    public ReactionTimeModel(Date date, String succeed) {
        this.setDate(date);
        this.setSuccessTest(succeed);
    }

    public ReactionTimeModel(Date date, double timeInterval) {
        this.setDate(date);
        this.setStimulusTimeInterval(timeInterval);
    }

    /**
     * Takes over the source's payload, so the getters read whatever keys that payload holds.
     */
    public ReactionTimeModel(GenericNetworkModel genericModel) {
        this.setDate(genericModel.getDate());
        this.setVersion(genericModel.getVersion());
        this.setPayload(genericModel.getPayload());
        this.setSummary(genericModel.getSummary());
    }

    /**
     * Only the success key is read; if that read throws JSONException, the model stores "false".
     * Any time interval in the source is not carried over.
     */
    public static ReactionTimeModel from(GenericNetworkModel genericModel) {
        ReactionTimeModel model;
        try {
            model = new ReactionTimeModel(genericModel.getDate(),
                    genericModel.getString(ReactionTimeModel.SUCCESS_TEST));
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
            model = new ReactionTimeModel(genericModel.getDate(), FALSE);
        }
        return model;
    }

    private void setStimulusTimeInterval(double stimulusTimeInterval) {
        try {
            // Stored as text: 0.25 becomes "0.25", so numeric readers must parse it back.
            putString(ReactionTimeModel.TIME_INTERVAL, String.valueOf(stimulusTimeInterval));
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    public double getStimulusTimeInterval() {
        try {
            // Catching Exception also covers a value that isn't numeric, such as "abc", and a null
            // string; both end at the 0.0 below.
            return Double.valueOf(getString(ReactionTimeModel.TIME_INTERVAL));
        } catch (Exception e) {
            Log.e("app_json_", "", e);
        }
        return 0d;
    }

    private void setSuccessTest(String succeed) {
        try {
            putString(ReactionTimeModel.SUCCESS_TEST, succeed);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    public Boolean getSucceed() {
        try {
            // Boolean.valueOf is true only for "true" in any case, so "succeed" or "false" give
            // false; null is returned only when reading the key throws.
            return Boolean.valueOf(getString(ReactionTimeModel.SUCCESS_TEST));
        } catch (Exception e) {
            Log.e("app_json_", "", e);
        }
        return null;
    }

    /**
     * Reads the payload value as a double, accepting both numeric values and the String written by
     * setStimulusTimeInterval.
     */
    public double getReactionTime() {
        try {
            // org.json's getDouble also parses the stored string; a missing key or a value that
            // isn't numeric logs and returns 0.
            return this.getPayload().getDouble(ReactionTimeModel.TIME_INTERVAL);
        } catch (JSONException e) {
            Log.e("app_json_", "Unable to parse json.", e);
        }
        return 0;
    }

    protected ReactionTimeModel(Parcel in) {
        // All state is in the inherited payload, so parceling only delegates to the superclass in
        // both directions.
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static String getReactionTimeDetailsString(double reactionTime) {
        // Formats reactionTime into the details string resource using the application context.
        return PatientKitApplication.getAppContext().getResources().getString(R.string.MPK_REACTION_TIME_TEST_DASHBOARD_DETAILS_TEXT, reactionTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
