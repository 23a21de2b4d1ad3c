package com.dalnolio.patientkit.thirdparty.researchstack.step.active;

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
}
