/*
 * Holds a PSAT run's outcome: total correct answers, dyad count, initial digit, length, timing
 * settings and total time. It also keeps an ordered list of per-answer samples that add appends
 * to.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.psat;

import com.google.gson.annotations.SerializedName;
import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;

import java.io.Serializable;
import java.util.ArrayList;

public class PSATResult extends Result {

    private static final String TAG = "PSATResult";

    public static final String VERSION = "1.0";

    /**
     * One answer: its time, the digit shown, the answer given and whether it was judged correct;
     * it is Serializable so it travels inside the result.
     */
    public static class PSATSample implements Serializable {
        public long time;
        public int digit;
        public int answer;
        public boolean correct;
    }

    public int totalCorrect;
    public int totalDyad;
    public int initialDigit;
    public int length;
    /**
     * Fixes the JSON key to "samples" regardless of the field name. The list starts empty, never
     * null, so add works at once.
     */
    @SerializedName("samples")
    public ArrayList<PSATSample> samples = new ArrayList<>();
    public long stimulusDuration;
    public long interStimulusInterval;
    public long totalTime;

    public PSATResult(String identifier) {
        super(identifier);
    }

    public void add(PSATSample sample) {
        samples.add(sample);
    }
}
