/*
 * An active step for a timed walk or rest that hides the default timer, is required and always
 * uses FitnessStepLayout. Duration and recorders are left to setStepDuration and
 * setRecorderConfigurationList.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active;

import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.FitnessStepLayout;

/**
 * A timed walk or rest of the fitness check.
 */
public class FitnessTaskStep extends ActiveStep
{
    public FitnessTaskStep(String identifier)
    {
        super(identifier);
        setShouldShowDefaultTimer(false);
        setOptional(false);
    }

    @Override
    public Class getStepLayoutClass()
    {
        return FitnessStepLayout.class;
    }
}
