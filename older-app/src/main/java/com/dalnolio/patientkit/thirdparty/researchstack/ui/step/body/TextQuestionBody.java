/*
 * Shows one EditText set up from the TextAnswerFormat and stores its text as the step's String
 * result. The constructor adopts or creates the StepResult. getBodyView creates the field and
 * restores a saved answer, and the other methods read that field, so getBodyView has to run first.
 * The format decides validity, but getStepResult stores the text whether it is valid or not, and
 * null when the step is skipped.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.TextAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

/**
 * Typed text; the answer is the String.
 */
public class TextQuestionBody implements StepBody
{
    protected QuestionStep step;
    protected StepResult<String> result;
    protected TextAnswerFormat format;
    protected EditText editText;

    public TextQuestionBody(Step step, StepResult result)
    {
        this.step = (QuestionStep) step;
        this.result = result == null ? new StepResult<>(step) : result;
        this.format = (TextAnswerFormat) this.step.getAnswerFormat();
    }

    @Override
    public View getBodyView(int viewType, LayoutInflater inflater, ViewGroup parent)
    {
        editText = new EditText(parent.getContext());
        // The multi-line flag is added on top of the format's own input type, and setSingleLine
        // below is kept in line with it.
        editText.setInputType(format.isMultipleLines()
                ? format.getInputType() | android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
                : format.getInputType());
        editText.setSingleLine(!format.isMultipleLines());
        editText.setHint(step.getPlaceholder());
        if (result.getResult() != null)
        {
            editText.setText(result.getResult());
        }
        return editText;
    }

    @Override
    public StepResult getStepResult(boolean skipped)
    {
        // No validity check here: text the format rejects is still stored unless the step is
        // skipped.
        result.setResult(skipped ? null : editText.getText().toString());
        return result;
    }

    @Override
    public boolean isAnswerValid()
    {
        return format.isAnswerValid(editText.getText().toString());
    }

    @Override
    public boolean isAnswerEmpty()
    {
        // The length is taken without trimming, so text of only spaces is not empty here, unlike
        // in the decimal body.
        return editText.getText().length() == 0;
    }
}
