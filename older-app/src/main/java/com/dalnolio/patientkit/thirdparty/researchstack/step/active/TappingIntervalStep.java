/*
 * An active step with a title and no text that keeps the default timer on, continues when finished
 * and is required. It always uses TappingIntervalStepLayout.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active;

import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.TappingIntervalStepLayout;

/**
 * Tapping two buttons alternately with two fingers of one hand for the step's duration.
 */
public class TappingIntervalStep extends ActiveStep
{
    public TappingIntervalStep(String identifier, String title)
    {
        super(identifier, title, null);
        // Restates ActiveStep's default of true, in contrast to the sibling steps that switch the
        // timer off.
        setShouldShowDefaultTimer(true);
        setShouldContinueOnFinish(true);
        setOptional(false);
    }

    @Override
    public Class getStepLayoutClass()
    {
        return TappingIntervalStepLayout.class;
    }
}
