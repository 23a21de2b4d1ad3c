/*
 * Shows a question or form step by choosing a StepBody through createStepBody and putting its view
 * into the survey container. The body holds the answer; the layout only hands its result to the
 * callbacks. Next checks the answer through the body first; skip, shown only for optional steps,
 * passes true to getStepResult where next and back pass false. Back saves the current answer with
 * ACTION_NONE before the task goes back, so the answer is kept.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.AnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.FormStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body.DateQuestionBody;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body.DecimalQuestionBody;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body.FormBody;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body.MultiChoiceQuestionBody;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body.ScaleQuestionBody;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body.SingleChoiceQuestionBody;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body.StepBody;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body.TextQuestionBody;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.views.FixedSubmitBarLayout;

/**
 * Shows a question (or form) step: its title, text and the body its answer format calls for. Next
 * saves the answer once it is valid; skip (for optional steps) saves no answer.
 */
public class SurveyStepLayout extends FixedSubmitBarLayout implements StepLayout
{
    protected StepCallbacks callbacks;
    /**
     * initialize casts to this type, so any other step type throws ClassCastException.
     */
    protected QuestionStep questionStep;
    protected StepBody stepBody;

    public SurveyStepLayout(Context context)
    {
        super(context);
    }

    public SurveyStepLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public int getContentResourceId()
    {
        return R.layout.mpk_rsb_step_layout_survey;
    }

    /**
     * The body for a question by its answer format: text, number, date, choices or scale.
     */
    public static StepBody createStepBody(QuestionStep step, StepResult result)
    {
        // Tested before the answer format, so a form step always gets FormBody whatever its
        // format.
        if (step instanceof FormStep)
        {
            return new FormBody(step, result);
        }
        AnswerFormat.QuestionType type = step.getAnswerFormat().getQuestionType();
        if (type == AnswerFormat.Type.Text)
        {
            return new TextQuestionBody(step, result);
        }
        if (type == AnswerFormat.Type.Decimal)
        {
            return new DecimalQuestionBody(step, result);
        }
        if (type == AnswerFormat.Type.Date)
        {
            return new DateQuestionBody(step, result);
        }
        if (type == AnswerFormat.Type.Scale)
        {
            return new ScaleQuestionBody(step, result);
        }
        if (type == AnswerFormat.Type.MultipleChoice)
        {
            return new MultiChoiceQuestionBody(step, result);
        }
        // Boolean answers use the single-choice body.
        if (type == AnswerFormat.Type.SingleChoice || type == AnswerFormat.Type.Boolean)
        {
            return new SingleChoiceQuestionBody(step, result);
        }
        // Any unsupported type fails at once with the type in the message, so initialize throws.
        throw new IllegalArgumentException("No body for answer format " + type);
    }

    @Override
    public void initialize(Step step, StepResult result)
    {
        questionStep = (QuestionStep) step;
        stepBody = createStepBody(questionStep, result);

        setText(R.id.mpk_rsb_survey_title, step.getTitle());
        setText(R.id.mpk_rsb_survey_text, step.getText());
        ViewGroup container = findViewById(R.id.mpk_rsb_survey_content_container);
        // The body builds its view with the shared inflater and the container as parent.
        container.addView(stepBody.getBodyView(StepBody.VIEW_TYPE_DEFAULT, layoutInflater, container));

        submitBar.setPositiveAction(v -> onNextClicked());
        // The skip action is visible only when the step is optional.
        submitBar.getNegativeActionView().setVisibility(step.isOptional() ? View.VISIBLE : View.GONE);
        submitBar.setNegativeAction(v -> callbacks.onSaveStep(StepCallbacks.ACTION_NEXT, questionStep, stepBody.getStepResult(true)));
    }

    private void setText(int id, String text)
    {
        TextView view = findViewById(id);
        view.setText(text);
        // trim makes whitespace-only text hide the view as well.
        view.setVisibility(text == null || text.trim().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Saves the answer and goes on, or says the answer is not valid.
     */
    public boolean onNextClicked()
    {
        // An invalid answer shows a message, keeps the user on the step and returns false.
        if (!stepBody.isAnswerValid())
        {
            Toast.makeText(getContext(), R.string.mpk_rsb_invalid_answer, Toast.LENGTH_SHORT).show();
            return false;
        }
        callbacks.onSaveStep(StepCallbacks.ACTION_NEXT, questionStep, stepBody.getStepResult(false));
        return true;
    }

    public StepBody getStepBody()
    {
        return stepBody;
    }

    @Override
    public View getLayout()
    {
        return this;
    }

    @Override
    public boolean isBackEventConsumed()
    {
        // Saves even an unchecked answer with ACTION_NONE, which stores it without moving, then
        // returns false so the task still goes back.
        callbacks.onSaveStep(StepCallbacks.ACTION_NONE, questionStep, stepBody.getStepResult(false));
        return false;
    }

    @Override
    public void setCallbacks(StepCallbacks callbacks)
    {
        this.callbacks = callbacks;
    }
}
