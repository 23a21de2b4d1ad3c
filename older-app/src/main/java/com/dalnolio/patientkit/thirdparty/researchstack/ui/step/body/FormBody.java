/*
 * Lays out a form step's questions in one vertical list and gathers their answers into one
 * StepResult, keyed by question identifier. The constructor builds a child body per question
 * through SurveyStepLayout.createStepBody. Each child gets the result already stored under its
 * question's identifier, so answers are restored when the form is shown again. getBodyView,
 * getStepResult and isAnswerValid walk the bodies and questions lists together by index. Each
 * child's view must exist before its answer is read.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.FormStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.SurveyStepLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a form step, one under the other; the result holds each question's own step
 * result under the question's identifier.
 */
public class FormBody implements StepBody
{
    protected FormStep step;
    protected StepResult<StepResult> result;
    /**
     * Parallel to questions: the body at index i answers the question at index i, and both lists
     * keep that order.
     */
    private final List<StepBody> bodies = new ArrayList<>();
    private final List<QuestionStep> questions;

    public FormBody(Step step, StepResult result)
    {
        this.step = (FormStep) step;
        // A result passed in keeps the earlier child answers, which the loop below hands to each
        // child body.
        this.result = result == null ? new StepResult<>(step) : result;
        this.questions = this.step.getFormSteps();
        for (QuestionStep question : questions)
        {
            bodies.add(SurveyStepLayout.createStepBody(question, this.result.getResultForIdentifier(question.getIdentifier())));
        }
    }

    @Override
    public View getBodyView(int viewType, LayoutInflater inflater, ViewGroup parent)
    {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < bodies.size(); i++)
        {
            String title = questions.get(i).getTitle();
            // A question with a null or blank title gets no label. Then its body's view is the
            // only child added for it, so the layout's child count varies with the titles.
            if (title != null && !title.trim().isEmpty())
            {
                TextView label = new TextView(parent.getContext());
                label.setText(title);
                layout.addView(label);
            }
            // Every child is asked for its compact view, with this vertical layout as parent for
            // its context.
            layout.addView(bodies.get(i).getBodyView(VIEW_TYPE_COMPACT, inflater, layout));
        }
        return layout;
    }

    @Override
    public StepResult getStepResult(boolean skipped)
    {
        for (int i = 0; i < bodies.size(); i++)
        {
            // Each child's result replaces whatever was stored under that question's identifier,
            // and the skipped flag is passed on unchanged to every child.
            result.setResultForIdentifier(questions.get(i).getIdentifier(), bodies.get(i).getStepResult(skipped));
        }
        // The end date is stamped again each time the results are collected.
        result.setEndDate(new java.util.Date());
        return result;
    }

    /**
     * Each question must be answered validly, except optional questions left empty.
     */
    @Override
    public boolean isAnswerValid()
    {
        for (int i = 0; i < bodies.size(); i++)
        {
            // A question fails the form only if its answer is invalid and it is not an optional
            // question left empty. For example, an empty optional field passes, but an optional
            // field holding text its format rejects, or any invalid required field, ends the loop
            // with false.
            if (!bodies.get(i).isAnswerValid() && !(questions.get(i).isOptional() && bodies.get(i).isAnswerEmpty()))
            {
                return false;
            }
        }
        return true;
    }
}
