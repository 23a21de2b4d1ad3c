/*
 * Models one walking test result as a GenericNetworkModel whose distance and step count are stored
 * as strings in the inherited summary JSON. The setters write through putStringIntoSummary, and
 * the getters read the same keys back and parse them. The summary is therefore the only store, so
 * a model copied from another model or rebuilt from a Parcel exposes the same values. Copying and
 * parceling both rely wholly on superclass state.
 */
package com.dalnolio.patientkit.patientactivity.walkingtest;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.Date;

import org.json.JSONException;

public class WalkingTest extends GenericNetworkModel {

    public static final String DISTANCE_JSON_FIELD_NAME = "distance";
    public static final String STEPS_JSON_FIELD_NAME = "steps";
    public static final String VERSION = "1.0";

    /**
     * Stamps the fixed format version so that readers of the summary can tell which layout they
     * received.
     */
    public WalkingTest(Date aDate, Float aDistance, Float aSteps) {
        super();

        setDate(aDate);
        setDistance(aDistance);
        setStep(aSteps);
        setVersion(VERSION);
    }

    /**
     * Copies date, version, payload and summary, so distance and steps carry over inside the
     * summary without separate handling.
     */
    public WalkingTest(GenericNetworkModel model) {
        setDate(model.getDate());
        setVersion(model.getVersion());
        setPayload(model.getPayload());
        setSummary(model.getSummary());
    }

    public void setDistance(Float aDistance) {
        try {
            // The Float is stored in its string form, e.g. 412.5f becomes "412.5".
            putStringIntoSummary(DISTANCE_JSON_FIELD_NAME, String.valueOf(aDistance));
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    public Float getDistance() {
        try {
            // Parses the stored string back, so the value round-trips through text; a JSON failure
            // is logged and yields null.
            return Float.parseFloat(getStringFromSummary(DISTANCE_JSON_FIELD_NAME));
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
            return null;
        }
    }

    public void setStep(Float aStep) {
        try {
            putStringIntoSummary(STEPS_JSON_FIELD_NAME, String.valueOf(aStep));
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    public Float getStep() {
        try {
            return Float.parseFloat(getStringFromSummary(STEPS_JSON_FIELD_NAME));
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
            return null;
        }
    }

    /**
     * There are no fields of its own, so the Parcel is read entirely by the superclass, and
     * writeToParcel mirrors that.
     */
    protected WalkingTest(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<WalkingTest> CREATOR = new Parcelable.Creator<WalkingTest>() {
        @Override
        public WalkingTest createFromParcel(Parcel in) {
            return new WalkingTest(in);
        }

        @Override
        public WalkingTest[] newArray(int size) {
            return new WalkingTest[size];
        }
    };

    public String detailsString() {
        // Fills the dashboard details string resource with the distance first and then the step
        // count.
        return PatientKitApplication.getAppContext().getString(R.string.MPK_WALKING_TEST_DASHBOARD_DETAILS_TEXT, getDistance(), getStep());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
