/*
 * Tracks the chosen values in a list that starts from the saved array and is then updated by each
 * checkbox's listener. getStepResult copies that list into a new array in the order values were
 * added, not the order of the choices.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ChoiceAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Any of the format's choices; the answer is the array of the chosen values.
 */
public class MultiChoiceQuestionBody implements StepBody
{
    protected QuestionStep step;
    protected StepResult<Object[]> result;
    protected Choice[] choices;
    /**
     * Holds choice values, not Choice objects, so contains and remove depend on the values'
     * equals.
     */
    private final List<Object> currentSelected = new ArrayList<>();

    public MultiChoiceQuestionBody(Step step, StepResult result)
    {
        this.step = (QuestionStep) step;
        this.result = result == null ? new StepResult<>(step) : result;
        this.choices = ((ChoiceAnswerFormat) this.step.getAnswerFormat()).getChoices();
        if (this.result.getResult() != null)
        {
            currentSelected.addAll(Arrays.asList(this.result.getResult()));
        }
    }

    @Override
    public View getBodyView(int viewType, LayoutInflater inflater, ViewGroup parent)
    {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (final Choice choice : choices)
        {
            CheckBox box = new CheckBox(parent.getContext());
            box.setText(choice.getText());
            // A box is restored by value. A saved value no longer among the choices stays in the
            // list but has no box.
            box.setChecked(currentSelected.contains(choice.getValue()));
            box.setOnCheckedChangeListener((b, checked) ->
            {
                if (checked)
                {
                    currentSelected.add(choice.getValue());
                }
                else
                {
                    // remove(Object) deletes only the first equal entry, so each value is expected
                    // to appear once in the list.
                    currentSelected.remove(choice.getValue());
                }
            });
            layout.addView(box);
        }
        return layout;
    }

    @Override
    public StepResult getStepResult(boolean skipped)
    {
        result.setResult(skipped ? null : currentSelected.toArray());
        return result;
    }

    @Override
    public boolean isAnswerValid()
    {
        // An empty selection is invalid, so checking nothing counts as no answer.
        return !currentSelected.isEmpty();
    }
}
