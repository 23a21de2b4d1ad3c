/*
 * Layout that starts timing when it is initialized and ends on stop, which the Done button
 * triggers. stop builds one TimedWalkResult from startTime and the step's fields, puts it into the
 * step result, then always passes on to the superclass stop.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.timedwalk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.task.timedwalk.TimedWalkResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.timedwalk.TimedWalkStep;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.ActiveStepLayout;

import java.util.Date;

/**
 * A timed walk: starts at once, the user taps when the distance is walked (or the time limit
 * ends it); saves a TimedWalkResult with the distance, the time limit and the time taken (ms).
 */
public class TimedWalkStepLayout extends ActiveStepLayout
{
    private TimedWalkStep timedWalkStep;
    private long startTime;
    /**
     * Guards against saving twice when stop runs more than once.
     */
    private boolean saved;

    public TimedWalkStepLayout(Context context)
    {
        super(context);
    }

    public TimedWalkStepLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void validateStep(Step step)
    {
        if (!(step instanceof TimedWalkStep))
        {
            throw new IllegalStateException("TimedWalkStepLayout needs a TimedWalkStep");
        }
    }

    @Override
    public void initialize(Step step, StepResult result)
    {
        // The cast precedes super.initialize so timedWalkStep is set first; start follows at once,
        // so timing begins without a tap.
        timedWalkStep = (TimedWalkStep) step;
        super.initialize(step, result);
        start();
    }

    @Override
    public void setupSubmitBar()
    {
        super.setupSubmitBar();
        submitBar.setPositiveTitle(getContext().getString(R.string.mpk_rsb_timed_walk_done));
        submitBar.setPositiveAction(v -> stop());
        // Only the Done action stays; the option to skip is removed.
        submitBar.getNegativeActionView().setVisibility(View.GONE);
        submitBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void start()
    {
        // Taken before super.start so the time taken covers the whole active period.
        startTime = System.currentTimeMillis();
        super.start();
    }

    @Override
    public void stop()
    {
        if (!saved)
        {
            saved = true;
            // The time limit is in milliseconds, e.g. 60 s gives 60000, and the 1000L literal
            // makes the product long; the elapsed time is the milliseconds since start.
            TimedWalkResult walkResult = new TimedWalkResult(timedWalkStep.getIdentifier(),
                    timedWalkStep.getDistanceInMeters(),
                    timedWalkStep.getStepDuration() * 1000L,
                    System.currentTimeMillis() - startTime);
            walkResult.setStartDate(stepResult.getStartDate());
            walkResult.setEndDate(new Date());
            stepResult.getResults().put(walkResult.getIdentifier(), walkResult);
        }
        // Called on every stop, whether or not a result was saved this time.
        super.stop();
    }
}
