package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;

/**
 * The part of a question screen that takes the answer; built with (Step, StepResult).
 */
public interface StepBody
{
    int VIEW_TYPE_DEFAULT = 0;
    int VIEW_TYPE_COMPACT = 1;

    View getBodyView(int viewType, LayoutInflater inflater, ViewGroup parent);

    /**
     * The answer given, or a result with no answer when skipped.
     */
    StepResult getStepResult(boolean skipped);

    /**
     * Whether the answer given may be saved.
     */
    boolean isAnswerValid();

    /**
     * Whether no answer was given, as an optional question of a form may be left. Bodies whose only
     * invalid answer is none (choices, scale) keep this default.
     */
    default boolean isAnswerEmpty()
    {
        return !isAnswerValid();
    }
}
