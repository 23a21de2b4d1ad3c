/*
 * Stores the reaction test's settings, which are given once in the constructor and only read back
 * through getters. The step always uses ReactionTimeStepLayout. It hides the default timer,
 * continues by itself when finished and is required.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step;

import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.ReactionTimeStepLayout;

/**
 * Reaction time: after a random wait between the minimum and maximum interval (seconds) a
 * stimulus shows and the user shakes the phone; repeated for the number of attempts, each within
 * the timeout (seconds).
 */
public class ReactionTimeStep extends ActiveStep
{
    private int maximumStimulusInterval;
    private int minimumStimulusInterval;
    private float timeout;
    private int numberOfAttempts;

    /**
     * The maximum interval is the second parameter and the minimum the third, so argument order
     * matters. Both intervals are ints, while the timeout is a float.
     */
    public ReactionTimeStep(String identifier, int maximumStimulusInterval, int minimumStimulusInterval, float timeout, int numberOfAttempts)
    {
        super(identifier);
        this.maximumStimulusInterval = maximumStimulusInterval;
        this.minimumStimulusInterval = minimumStimulusInterval;
        this.timeout = timeout;
        this.numberOfAttempts = numberOfAttempts;
        setShouldShowDefaultTimer(false);
        setShouldContinueOnFinish(true);
        setOptional(false);
    }

    /**
     * Fixed here, so setStepLayoutClass has no effect on this step.
     */
    @Override
    public Class getStepLayoutClass()
    {
        return ReactionTimeStepLayout.class;
    }

    public int getMaximumStimulusInterval()
    {
        return maximumStimulusInterval;
    }

    public int getMinimumStimulusInterval()
    {
        return minimumStimulusInterval;
    }

    public float getTimeout()
    {
        return timeout;
    }

    public int getNumberOfAttempts()
    {
        return numberOfAttempts;
    }
}
