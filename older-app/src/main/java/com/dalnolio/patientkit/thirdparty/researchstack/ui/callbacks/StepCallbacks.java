/*
 * Step layouts report back through onSaveStep, passing one of the action codes below, or through
 * onCancelStep when the step is abandoned.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks;

import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

/**
 * How a step layout hands its result to the task screen and says where to go next.
 */
public interface StepCallbacks
{
    int ACTION_PREV = -1;
    int ACTION_NONE = 0;
    int ACTION_NEXT = 1;
    int ACTION_END  = 2;

    void onSaveStep(int action, Step step, StepResult result);

    void onCancelStep();
}
