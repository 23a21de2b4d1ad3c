/*
 * Keeps the chosen date in a single Calendar. The constructor seeds it from a saved answer or from
 * the format's default, and the DatePicker's change listener keeps it in step afterwards.
 * getStepResult and isAnswerValid read that Calendar, so they reflect the last picked day.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.DateAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.util.Calendar;
import java.util.Date;

/**
 * A date within the format's range; the answer is the time in milliseconds (a Long).
 */
public class DateQuestionBody implements StepBody
{
    protected QuestionStep step;
    protected StepResult<Long> result;
    protected DateAnswerFormat format;
    /**
     * Starts at the current moment, so with no saved answer and no default date the picker opens
     * on today.
     */
    private final Calendar calendar = Calendar.getInstance();

    public DateQuestionBody(Step step, StepResult result)
    {
        this.step = (QuestionStep) step;
        this.result = result == null ? new StepResult<>(step) : result;
        this.format = (DateAnswerFormat) this.step.getAnswerFormat();
        // A saved answer takes priority over the format's default date.
        if (this.result.getResult() != null)
        {
            calendar.setTimeInMillis(this.result.getResult());
        }
        else if (format.getDefaultDate() != null)
        {
            calendar.setTime(format.getDefaultDate());
        }
    }

    @Override
    public View getBodyView(int viewType, LayoutInflater inflater, ViewGroup parent)
    {
        DatePicker picker = new DatePicker(parent.getContext());
        if (format.getMinimumDate() != null)
        {
            picker.setMinDate(format.getMinimumDate().getTime());
        }
        if (format.getMaximumDate() != null)
        {
            picker.setMaxDate(format.getMaximumDate().getTime());
        }
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> calendar.set(year, month, day));
        // Copies the picker's date back because the picker keeps its date inside the bounds set
        // above, and the Calendar must match what is shown.
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return picker;
    }

    @Override
    public StepResult getStepResult(boolean skipped)
    {
        // The picker sets only year, month and day, so the stored milliseconds keep the time of
        // day the Calendar had when it was created or restored.
        result.setResult(skipped ? null : calendar.getTimeInMillis());
        return result;
    }

    @Override
    public boolean isAnswerValid()
    {
        Date date = calendar.getTime();
        return format.isAnswerValid(date);
    }
}
