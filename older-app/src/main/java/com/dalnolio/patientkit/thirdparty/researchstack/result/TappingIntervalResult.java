/*
 * Collects the taps of a tapping step in the order addSample is called. Each TappingSample keeps a
 * timestamp, a button identifier string and the touch coordinates. BUTTON_LEFT, BUTTON_RIGHT and
 * BUTTON_NONE are the identifier values offered. Unlike StepResult, this constructor sets neither
 * start nor end date.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The taps of a finger tapping step: for each, when (ms from the start), which button and where.
 */
public class TappingIntervalResult extends Result
{
    public static final String BUTTON_LEFT = "left";
    public static final String BUTTON_RIGHT = "right";
    public static final String BUTTON_NONE = "none";

    /**
     * Starts empty rather than null, so getSamples returns an empty list when no taps were added.
     */
    private List<TappingSample> samples = new ArrayList<>();

    public TappingIntervalResult(String identifier)
    {
        super(identifier);
    }

    public List<TappingSample> getSamples()
    {
        return samples;
    }

    public void addSample(TappingSample sample)
    {
        samples.add(sample);
    }

    /**
     * Serializable on its own because serializing the result also writes every sample in its list,
     * and Java requires each of them to be serializable.
     */
    public static class TappingSample implements Serializable
    {
        private long timestamp;
        private String buttonIdentifier;
        private float x;
        private float y;

        public TappingSample(long timestamp, String buttonIdentifier, float x, float y)
        {
            this.timestamp = timestamp;
            this.buttonIdentifier = buttonIdentifier;
            this.x = x;
            this.y = y;
        }

        public long getTimestamp()
        {
            return timestamp;
        }

        public String getButtonIdentifier()
        {
            return buttonIdentifier;
        }
    }
}
