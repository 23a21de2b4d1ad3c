/*
 * Contract between the task and each step's view: the task passes the step and any earlier result
 * through initialize, places the view from getLayout, hands over callbacks for saving, and asks
 * the layout first on a back press.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.view.View;

import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;

/**
 * The view that shows one step; built with a Context, then initialized with the step and any
 * earlier result for it.
 */
public interface StepLayout
{
    void initialize(Step step, StepResult result);

    View getLayout();

    /**
     * True when the layout handled the back press itself; by default the task goes back a step.
     */
    default boolean isBackEventConsumed()
    {
        return false;
    }

    void setCallbacks(StepCallbacks callbacks);
}
