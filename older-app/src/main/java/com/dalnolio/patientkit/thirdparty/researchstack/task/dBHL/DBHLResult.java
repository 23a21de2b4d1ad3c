/*
 * Result tree for one dBHL run, serializable both by Java and by Gson. The top level holds
 * run-wide settings and the headphone type, plus a list of samples. Each sample groups the units
 * recorded for one channel and frequency with a calculated threshold. Gson writes the sample list
 * under the key "samples".
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL;

import com.google.gson.annotations.SerializedName;
import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;

import java.io.Serializable;
import java.util.ArrayList;

public class DBHLResult extends Result implements Serializable
{
    private static final String TAG = DBHLResult.class.getSimpleName();

    public static final String VERSION = "1.0";

    @SerializedName("samples")
    public ArrayList<Sample> samples;

    public double outputVolume;
    public double tonePlaybackDuration;
    public double postStimulusDelay;

    public String headphoneType;

    public DBHLResult(String identifier)
    {
        super(identifier);
        // Starts empty so add never needs a null check.
        this.samples = new ArrayList<>();
    }

    public void add(Sample sample)
    {
        this.samples.add(sample);
    }


    public static class Sample implements Serializable
    {
        public String channel;
        public double frequency;
        public ArrayList<Unit> units;
        public double calculatedThreshold;

        public Sample()
        {
            // Created up front so callers can append units directly.
            this.units = new ArrayList<>();
        }
    }


    public static class Unit implements Serializable
    {
        public double preStimulusDelay;
        public double dBHLValue;
        public long startOfUnitTimeStamp;
        public long userTapTimeStamp;
        public long timeoutTimeStamp;
    }
}
