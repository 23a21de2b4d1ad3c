/*
 * Runs a timed fitness activity like any active step, but when the pedometer recorder finishes
 * with a sample result, its sample count is first stored in the step's result map. All other
 * recorders go straight to the base handling.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.PedometerRecorder;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.Recorder;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.SampleResult;

/**
 * A timed walk or rest of the fitness check; the pedometer's count is also kept as a step result
 * under "step" (its answer under "step" too).
 */
public class FitnessStepLayout extends ActiveStepLayout
{
    public static final String STEP = "step";

    public FitnessStepLayout(Context context)
    {
        super(context);
    }

    public FitnessStepLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onComplete(Recorder recorder, Result result)
    {
        if (recorder instanceof PedometerRecorder && result instanceof SampleResult)
        {
            StepResult<Integer> steps = new StepResult<>(activeStep);
            steps.setResultForIdentifier(STEP, ((SampleResult) result).getSampleCount());
            // put replaces any earlier count stored under the same key.
            stepResult.getResults().put(STEP, steps);
        }
        // Called after the count is stored, so stepResult already holds it when the base class
        // handles completion.
        super.onComplete(recorder, result);
    }
}
