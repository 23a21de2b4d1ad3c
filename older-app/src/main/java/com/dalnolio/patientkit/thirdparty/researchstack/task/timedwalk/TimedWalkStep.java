/*
 * Active step for one timed walk. It stores the distance and, in its constructor, turns off the
 * default timer display and makes the step required. It is shown by TimedWalkStepLayout.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.timedwalk;

import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.timedwalk.ui.TimedWalkStepLayout;

/**
 * One walk of the timed walk test: the distance to walk (metres) within the step's duration.
 */
public class TimedWalkStep extends ActiveStep
{
    /**
     * Distance in metres, copied into the result by the layout.
     */
    private double distanceInMeters;

    public TimedWalkStep(String identifier, String title, String text, double distanceInMeters)
    {
        super(identifier, title, text);
        this.distanceInMeters = distanceInMeters;
        setShouldShowDefaultTimer(false);
        setOptional(false);
    }

    public double getDistanceInMeters()
    {
        return distanceInMeters;
    }

    @Override
    public Class getStepLayoutClass()
    {
        return TimedWalkStepLayout.class;
    }
}
