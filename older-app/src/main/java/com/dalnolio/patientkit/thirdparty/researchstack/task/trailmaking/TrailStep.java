/*
 * Active step for the trail making test. It hides the default timer, is required, and is drawn by
 * TrailStepLayout.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.trailmaking;

import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.trailmaking.ui.TrailStepLayout;

/**
 * The trail making test: tap the circles in order; shown by TrailStepLayout.
 */
public class TrailStep extends ActiveStep
{
    public TrailStep(String identifier)
    {
        super(identifier);
        setShouldShowDefaultTimer(false);
        setOptional(false);
    }

    @Override
    public Class getStepLayoutClass()
    {
        // ViewTaskActivity makes this layout by reflection through a public Context constructor.
        return TrailStepLayout.class;
    }
}
