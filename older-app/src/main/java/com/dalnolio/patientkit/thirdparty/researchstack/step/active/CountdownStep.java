/*
 * An active step that starts its timer by itself, continues when it ends, hides the default timer
 * and is required. Its duration still comes from setStepDuration.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active;

/**
 * Counts down before an active step; moves on by itself when the time is up.
 */
public class CountdownStep extends ActiveStep
{
    public CountdownStep(String identifier)
    {
        super(identifier);
        setShouldStartTimerAutomatically(true);
        setShouldContinueOnFinish(true);
        setShouldShowDefaultTimer(false);
        setOptional(false);
    }
}
