/*
 * Keeps the chosen choice's value in currentSelected, which starts from the saved result and is
 * replaced by the radio group's listener. Buttons get ids 1..n, so the listener turns a checked id
 * back into an array position by subtracting one.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ChoiceAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

/**
 * One of the format's choices; the answer is the chosen choice's value.
 */
public class SingleChoiceQuestionBody implements StepBody
{
    protected QuestionStep step;
    protected StepResult result;
    protected Choice[] choices;
    /**
     * Holds a choice value, not a Choice; null means nothing is chosen.
     */
    private Object currentSelected;

    public SingleChoiceQuestionBody(Step step, StepResult result)
    {
        this.step = (QuestionStep) step;
        this.result = result == null ? new StepResult<>(step) : result;
        this.choices = ((ChoiceAnswerFormat) this.step.getAnswerFormat()).getChoices();
        this.currentSelected = this.result.getResult();
    }

    @Override
    public View getBodyView(int viewType, LayoutInflater inflater, ViewGroup parent)
    {
        return initViewDefault(inflater, parent);
    }

    protected View initViewDefault(LayoutInflater inflater, ViewGroup parent)
    {
        RadioGroup group = new RadioGroup(parent.getContext());
        for (int i = 0; i < choices.length; i++)
        {
            final Choice choice = choices[i];
            RadioButton button = new RadioButton(parent.getContext());
            // The id is the array position plus one; e.g. the third choice gets id 3, which the
            // listener maps back to choices[2].
            button.setId(i + 1);
            button.setText(choice.getText());
            group.addView(button);
            // Matching is by value equality, so a restored answer checks the button whose value
            // equals it.
            if (choice.getValue().equals(currentSelected))
            {
                // Checked before the listener is attached, so restoring the selection does not run
                // the listener.
                group.check(button.getId());
            }
        }
        group.setOnCheckedChangeListener((g, checkedId) -> currentSelected = choices[checkedId - 1].getValue());
        return group;
    }

    @Override
    @SuppressWarnings("unchecked")
    public StepResult getStepResult(boolean skipped)
    {
        result.setResult(skipped ? null : currentSelected);
        return result;
    }

    @Override
    public boolean isAnswerValid()
    {
        return currentSelected != null;
    }
}
