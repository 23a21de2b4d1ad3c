/*
 * Robolectric tests of ViewTaskActivity running ordered tasks built in code. The first test walks
 * an instruction step and a decimal question, checks that an out-of-range answer keeps the task on
 * the question, and reads the returned TaskResult. The second test shows FormBody's rule for an
 * optional form question. Fields are reached by child position under the survey content container,
 * so these tests depend on the layouts DecimalQuestionBody and FormBody build.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.DecimalAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.FormStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.InstructionStepLayout;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.SurveyStepLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewTaskActivityTest {
    @Test
    public void walksTheStepsAndReturnsTheTaskResult() {
        // The test treats 20 and 300 as the accepted range: 500 is refused and 72.5 is accepted.
        QuestionStep weight = new QuestionStep("weight", "Your weight", new DecimalAnswerFormat(20, 300));
        weight.setOptional(false);
        OrderedTask task = new OrderedTask("weigh-in",
                new InstructionStep("intro", "Weigh-in", "Step on the scale"), weight);
        Intent intent = ViewTaskActivity.newIntent(RuntimeEnvironment.getApplication(), task);

        ActivityController<ViewTaskActivity> controller = Robolectric.buildActivity(ViewTaskActivity.class, intent).setup();
        ViewTaskActivity activity = controller.get();
        // Idling the main looper lets the first step's layout be shown before its type is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.currentStepLayout instanceof InstructionStepLayout);

        // The submit bar's positive button moves on from the instruction step.
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("weight", activity.getCurrentStep().getIdentifier());
        SurveyStepLayout survey = (SurveyStepLayout) activity.currentStepLayout;
        // The path runs from the content container to its first child, the decimal body's row
        // LinearLayout, and then to that row's first child, the EditText. A unit TextView, if
        // there is one, would come second.
        EditText input = (EditText) ((LinearLayout) ((LinearLayout) survey.findViewById(R.id.mpk_rsb_survey_content_container)).getChildAt(0)).getChildAt(0);

        input.setText("500");
        // onNextClicked returns false and the task stays on the weight step, because the format
        // rejects 500.
        assertFalse(survey.onNextClicked());
        assertEquals("weight", activity.getCurrentStep().getIdentifier());

        input.setText("72.5");
        // 72.5 is accepted and the task has no further steps, so after the idle the activity
        // finishes with RESULT_OK.
        assertTrue(survey.onNextClicked());
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The TaskResult comes back as a Serializable extra of the result intent.
        TaskResult result = (TaskResult) shadow.getResultIntent().getSerializableExtra(ViewTaskActivity.EXTRA_TASK_RESULT);
        // The answer is the Double parsed from "72.5", compared within 0.0001.
        assertEquals(72.5, (Double) result.getStepResult("weight").getResult(), 0.0001);
        // The instruction step leaves no step result under its identifier.
        assertNull(result.getStepResult("intro"));
    }

    @Test
    public void anOptionalFormQuestionMayBeLeftEmptyButNotAnsweredOutOfRange() {
        // With null titles FormBody adds no labels, so the form's children are only the two body
        // rows.
        QuestionStep weight = new QuestionStep("weight", null, new DecimalAnswerFormat(20, 300));
        weight.setOptional(false);
        QuestionStep height = new QuestionStep("height", null, new DecimalAnswerFormat(50, 250));
        height.setOptional(true);
        FormStep form = new FormStep("body", "Your body", "");
        form.setFormSteps(weight, height);
        Intent intent = ViewTaskActivity.newIntent(RuntimeEnvironment.getApplication(), new OrderedTask("measures", form));
        ViewTaskActivity activity = Robolectric.buildActivity(ViewTaskActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SurveyStepLayout survey = (SurveyStepLayout) activity.currentStepLayout;
        // The content container's first child is FormBody's vertical layout, whose children 0 and
        // 1 are the weight and height rows in the order the form steps were set.
        LinearLayout fields = (LinearLayout) ((LinearLayout) survey.findViewById(R.id.mpk_rsb_survey_content_container)).getChildAt(0);
        ((EditText) ((LinearLayout) fields.getChildAt(0)).getChildAt(0)).setText("72.5");
        EditText heightInput = (EditText) ((LinearLayout) fields.getChildAt(1)).getChildAt(0);

        // 900 is rejected by the height format and the field is not empty, so the optional
        // question still blocks the form.
        heightInput.setText("900");
        assertFalse(survey.onNextClicked());
        // Emptied, the optional height is invalid but empty, and the weight of 72.5 is valid, so
        // the form passes.
        heightInput.setText("");
        assertTrue(survey.onNextClicked());
    }
}
