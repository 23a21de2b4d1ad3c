package com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks;

import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

/**
 * What a step's layout tells the task screen: save this step's result and go on, go back, or end the task.
 */
public interface StepCallbacks {
    int ACTION_PREV = -1;
    int ACTION_NONE = 0;
    int ACTION_NEXT = 1;
    int ACTION_END = 2;

    void onSaveStep(int action, Step step, StepResult result);
}
