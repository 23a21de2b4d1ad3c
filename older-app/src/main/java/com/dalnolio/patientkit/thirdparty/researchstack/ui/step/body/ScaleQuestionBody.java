/*
 * Maps the slider position directly to an index into the format's choices, held in selectedIndex.
 * That index starts from the saved Choice or from the format's default, and is -1 when neither
 * points inside the array. The SeekBar listener and select both update the index and refresh the
 * text under the slider, and getStepResult turns it back into a Choice. The format's flags control
 * the optional number labels above the slider and text labels below it.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ScaleAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

/**
 * A slider over the format's choices with its corner labels; the answer is the chosen Choice.
 */
public class ScaleQuestionBody implements StepBody
{
    protected QuestionStep step;
    protected StepResult<Choice> result;
    protected ScaleAnswerFormat format;
    protected Choice[] choices;
    /**
     * -1 means nothing has been chosen yet.
     */
    private int selectedIndex = -1;
    /**
     * Null until getBodyView runs; showSelected checks for null so that select can be called
     * before the view exists.
     */
    private TextView selectedText;

    public ScaleQuestionBody(Step step, StepResult result)
    {
        this.step = (QuestionStep) step;
        this.result = result == null ? new StepResult<>(step) : result;
        this.format = (ScaleAnswerFormat) this.step.getAnswerFormat();
        this.choices = format.getChoices();
        int index = this.result.getResult() != null ? format.choiceIndex(this.result.getResult()) : format.defaultChoiceIndex();
        // An index outside the array, e.g. -1 or choices.length, leaves the selection empty.
        if (index >= 0 && index < choices.length)
        {
            selectedIndex = index;
        }
    }

    @Override
    public View getBodyView(int viewType, LayoutInflater inflater, ViewGroup parent)
    {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        if (format.isShowingNumberValues())
        {
            layout.addView(labels(parent, format.getUpperLeftNumber(), format.getUpperRightNumber()));
        }
        SeekBar seekBar = new SeekBar(parent.getContext());
        // One slider step per choice, from 0 to length-1; e.g. five choices give a max of 4. An
        // empty array gives 0 instead of -1.
        seekBar.setMax(Math.max(choices.length - 1, 0));
        // With no selection the thumb sits at 0 but selectedIndex stays -1, so the answer is
        // invalid until the user touches the slider.
        seekBar.setProgress(Math.max(selectedIndex, 0));
        layout.addView(seekBar);
        if (format.isShowingTextValues())
        {
            layout.addView(labels(parent, format.getDownLeftString(), format.getDownRightString()));
        }
        selectedText = new TextView(parent.getContext());
        layout.addView(selectedText);
        // Called before the listener is attached, so the label shows the restored selection.
        showSelected();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                selectedIndex = progress;
                showSelected();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Also set on release, because touching and releasing the thumb where it already
                // sits fires no progress change. This is how position 0 gets chosen from an empty
                // selection.
                selectedIndex = seekBar.getProgress();
                showSelected();
            }
        });
        return layout;
    }

    private View labels(ViewGroup parent, String left, String right)
    {
        LinearLayout row = new LinearLayout(parent.getContext());
        TextView leftView = new TextView(parent.getContext());
        leftView.setText(left);
        TextView rightView = new TextView(parent.getContext());
        rightView.setText(right);
        rightView.setGravity(android.view.Gravity.END);
        row.addView(leftView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(rightView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    private void showSelected()
    {
        if (selectedText != null)
        {
            // Null text clears the label when nothing is chosen.
            selectedText.setText(selectedIndex >= 0 ? choices[selectedIndex].getText() : null);
        }
    }

    /**
     * Chooses the choice at the given position, as moving the slider there does.
     */
    public void select(int index)
    {
        selectedIndex = index;
        showSelected();
    }

    @Override
    public StepResult getStepResult(boolean skipped)
    {
        result.setResult(skipped || selectedIndex < 0 ? null : choices[selectedIndex]);
        return result;
    }

    @Override
    public boolean isAnswerValid()
    {
        return selectedIndex >= 0;
    }
}
