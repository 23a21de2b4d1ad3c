/*
 * Holds a trail-making result for Gson serialization. Each Tap records a timestamp, whether it was
 * incorrect and an index, and add appends taps in call order. numberOfErrors is set separately and
 * is not computed from the taps.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.trailmaking;

import com.google.gson.annotations.SerializedName;
import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;

import java.io.Serializable;
import java.util.ArrayList;

public class TrailResult extends Result implements Serializable {
    private static final String TAG = "TrailResult";
    public static final String VERSION = "1.0";

    public static class Tap implements Serializable
    {
        public long timestamp;
        public boolean incorrect;
        public int index;
    }

    /**
     * Serialized under the lowercase keys numberoferrors and samples.
     */
    @SerializedName("numberoferrors")
    protected int numberOfErrors = 0;

    @SerializedName("samples")
    protected ArrayList<Tap> samples = new ArrayList<>();

    public TrailResult(String identifier) {
        super(identifier);
    }

    public void setNumberOfErrors(int numberOfErrors)
    {
        this.numberOfErrors = numberOfErrors;
    }

    public void add(Tap tap)
    {
        samples.add(tap);
    }
}
