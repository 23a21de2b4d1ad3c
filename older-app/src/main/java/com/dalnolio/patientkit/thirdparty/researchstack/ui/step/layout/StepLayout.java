package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.view.View;

import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;

/**
 * The view of one step; it reports the step's result through the callbacks.
 */
public interface StepLayout {
    void initialize(Step step, StepResult result);

    View getLayout();

    void setCallbacks(StepCallbacks callbacks);
}
