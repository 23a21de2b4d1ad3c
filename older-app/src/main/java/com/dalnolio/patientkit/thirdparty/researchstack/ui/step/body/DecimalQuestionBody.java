/*
 * Shows a field for a signed decimal number and turns its text into the step's Double result. When
 * the format has a unit text, it is shown beside the field. The constructor adopts or creates the
 * StepResult and takes the DecimalAnswerFormat from the QuestionStep. getBodyView must run before
 * the three answer methods, because they all read the EditText it creates. The format decides
 * validity, and getStepResult stores null when the step is skipped or the text does not pass.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.DecimalAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

/**
 * A typed number within the format's range; the answer is a Double.
 */
public class DecimalQuestionBody implements StepBody
{
    protected QuestionStep step;
    protected StepResult<Double> result;
    protected DecimalAnswerFormat format;
    protected EditText editText;

    public DecimalQuestionBody(Step step, StepResult result)
    {
        // Both casts throw ClassCastException if the step is not a QuestionStep or its answer
        // format is not a DecimalAnswerFormat.
        this.step = (QuestionStep) step;
        // A null result is replaced by a fresh one for this step, so an earlier answer is restored
        // only when a result is passed in.
        this.result = result == null ? new StepResult<>(step) : result;
        this.format = (DecimalAnswerFormat) this.step.getAnswerFormat();
    }

    @Override
    public View getBodyView(int viewType, LayoutInflater inflater, ViewGroup parent)
    {
        LinearLayout layout = new LinearLayout(parent.getContext());
        editText = new EditText(parent.getContext());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        editText.setHint(step.getPlaceholder());
        // A saved answer is shown as Double text, so 72.5 shows as "72.5" and 72.0 as "72.0".
        if (result.getResult() != null)
        {
            editText.setText(String.valueOf(result.getResult()));
        }
        // A width of 0 with weight 1 gives the field all the width the unit label leaves.
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (format.getUnitString() != null)
        {
            TextView unit = new TextView(parent.getContext());
            unit.setText(format.getUnitString());
            layout.addView(unit);
        }
        return layout;
    }

    @Override
    public StepResult getStepResult(boolean skipped)
    {
        // Because of the short-circuit, the text is parsed only when the step is not skipped and
        // the format accepts it. The format checks the untrimmed text, but the parse uses trimmed
        // text, so " 72.5 " becomes 72.5.
        result.setResult(skipped || !isAnswerValid() ? null : Double.valueOf(editText.getText().toString().trim()));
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
        // Text of only spaces counts as empty here, so FormBody lets an optional decimal field
        // holding just spaces pass.
        return editText.getText().toString().trim().isEmpty();
    }
}
