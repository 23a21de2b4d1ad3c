/*
 * Holds one finger-tapping session as a network model whose JSON payload keeps a sample count for
 * each hand plus the serialized tapping data for each hand. A new result starts with zero counts
 * and empty per-hand objects, and addTestData then replaces one hand's count and data at a time. A
 * result can also wrap an existing model by copying its date, payload, summary and version. It
 * moves through Parcels entirely through the base class.
 */
package com.dalnolio.patientkit.patientactivity.fingertap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TappingIntervalResult;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerTapResult extends GenericNetworkModel
{
    private static final String TAG = "FingerTapResult";
    public static final String LEFT_HAND = "leftHandTappingSize";
    public static final String RIGHT_HAND = "rightHandTappingSize";
    public static final String VERSION = "1.0";

    public final static Parcelable.Creator<FingerTapResult> CREATOR = new Parcelable.Creator<FingerTapResult>()
    {
        @Override
        public FingerTapResult createFromParcel(Parcel in)
        {
            return new FingerTapResult(in);
        }

        @Override
        public FingerTapResult[] newArray(int size)
        {
            return new FingerTapResult[size];
        }
    };

    /**
     * Seeds both counts with 0 and both hand slots with empty objects, so readers find every key
     * before any test data is added. A JSONException stops the seeding where it failed and prints
     * a trace, and the version is still set afterwards.
     */
    public FingerTapResult(Date date)
    {
        setDate(date);
        try
        {
            putInteger(LEFT_HAND, 0);
            putInteger(RIGHT_HAND, 0);
            JSONObject lData = new JSONObject();
            getPayload().put(LEFT, lData);
            JSONObject rData = new JSONObject();
            getPayload().put(RIGHT, rData);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        setVersion(VERSION);
    }

    public FingerTapResult(GenericNetworkModel model)
    {
        setDate(model.getDate());
        setPayload(model.getPayload());
        setSummary(model.getSummary());
        setVersion(model.getVersion());
    }

    /**
     * Returns 0 when the count is missing or unreadable, which is the same value a freshly seeded
     * result holds.
     */
    public int getLeftHand() {
        try
        {
            return getInteger(LEFT_HAND);
        }
        catch (Exception e)
        {
            Log.d("app_json_", "", e);
            return 0;
        }
    }

    private static final String LEFT = "left";
    private static final String RIGHT = "right";

    /**
     * Any key other than "left" updates the right-hand count, so the key should be "left" or
     * "right". The count is the number of samples, and the hand's data is stored as the JSON that
     * Gson produces from the result object.
     */
    public void addTestData(String key, TappingIntervalResult data) {
        String json = new Gson().toJson(data);
        try
        {
            getPayload().put(key.equals(LEFT)? LEFT_HAND : RIGHT_HAND,  data.getSamples().size());
            getPayload().put(key, new JSONObject(json));
        }
        catch (JSONException e)
        {
            Log.d(TAG, "FingerTapResult: ", e);
        }
    }

    public int getRightHand()
    {
        try
        {
            return getInteger(RIGHT_HAND);
        }
        catch (Exception e)
        {
            Log.d("app_json_", "", e);
            return 0;
        }
    }

    protected FingerTapResult(Parcel in) {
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

    public static FingerTapResult from(GenericNetworkModel model)
    {
        return new FingerTapResult(model);
    }
}
