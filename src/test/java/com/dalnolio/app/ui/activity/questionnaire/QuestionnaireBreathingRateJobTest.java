/*
 * Drives a questionnaire whose only page holds a resting-breathing-rate question from launch to
 * submission under Robolectric. The CarePlanStandIn is started with the one-module MODULE before
 * each test and stopped after it, and the test reads the submitted result back from it. The shared
 * helpers of QuestionnaireReviewJobTest find the current step and press Next and Submit. waitFor
 * polls each condition because loading, page changes and submission finish asynchronously.
 */
package com.dalnolio.app.ui.activity.questionnaire;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static com.dalnolio.app.ui.activity.questionnaire.QuestionnaireReviewJobTest.next;
import static com.dalnolio.app.ui.activity.questionnaire.QuestionnaireReviewJobTest.questionnaire;
import static com.dalnolio.app.ui.activity.questionnaire.QuestionnaireReviewJobTest.step;
import static com.dalnolio.app.ui.activity.questionnaire.QuestionnaireReviewJobTest.submit;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.dalnolio.analytics.event.ModuleStartedEvent;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.ui.feature.restingbreathingrate.RestingBreathingRateActivity;
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.restingbreathingrate.RestingBreathingRateQuestionViewData;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A questionnaire's resting-breathing-rate question: its extra button opens the breathing-rate instructions, whose
 * Next brings the user back; the counted rate is sent with the questionnaire.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireBreathingRateJobTest {
    /**
     * One enabled Questionnaire module whose configBody form, form-breathing, has a single
     * required RESTING_BREATHING_RATE item bounded 5 to 50. The test's value of 16.0 lies inside
     * those bounds.
     */
    private static final String MODULE = "{\"id\": \"module-config-breathing\", \"moduleId\": \"Questionnaire\","
            + " \"moduleName\": \"Breathing\", \"order\": 6, \"status\": \"ENABLED\", \"configBody\": {\"id\": \"form-breathing\","
            + " \"moduleConfigId\": \"module-config-breathing\", \"name\": \"Breathing\", \"isForManager\": false, \"isOnboarding\": false,"
            + " \"order\": 0, \"pages\": [{\"id\": \"breathing-1\", \"order\": 1, \"type\": \"QUESTION\", \"items\": [{\"id\": \"breathing-rate\","
            + " \"format\": \"RESTING_BREATHING_RATE\", \"order\": 0, \"required\": \"true\", \"text\": \"Your breathing rate\","
            + " \"lowerBound\": \"5\", \"upperBound\": \"50\"}]}]}}";

    private CarePlanStandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data(MODULE));
    }

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void theQuestionOpensTheInstructionsAndTheRateIsSent() throws Exception {
        // Launched with the same arguments the module screen's list uses, with the form id
        // matching MODULE's configBody id.
        FragmentActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class, QuestionnaireActivity.Companion.getLauncherIntent(
                RuntimeEnvironment.getApplication(), "form-breathing", "Questionnaire", null, "Breathing", false,
                ModuleStartedEvent.Source.MODULE_DETAILS)).setup().get();
        waitFor("the breathing-rate question", () -> step(activity) instanceof RestingBreathingRateQuestionViewData);
        View extra = activity.findViewById(R.id.buttonExtraAction);
        // The extra action button may become visible only after the step appears, so its
        // visibility is polled before the click.
        waitFor("the instructions button", () -> extra.getVisibility() == View.VISIBLE);
        extra.performClick();

        // The click starts an activity instead of changing the page. nextStarted returns that
        // intent, so its target can be checked and the instructions activity built from it.
        Intent opened = nextStarted(activity);
        assertEquals(RestingBreathingRateActivity.class.getName(), opened.getComponent().getClassName());
        RestingBreathingRateActivity instructions = Robolectric.buildActivity(RestingBreathingRateActivity.class, opened).setup().get();
        // Next on the instructions finishes that activity, which is how the user gets back to the
        // question.
        instructions.findViewById(R.id.btnNext).performClick();
        assertEquals(true, instructions.isFinishing());

        ((RestingBreathingRateQuestionViewData) step(activity)).setDraft(new RestingBreathingRateAnswerViewData(16.0));
        // The rate was set directly as the step's draft (16.0) rather than counted on screen. next
        // then enables Next for that step and presses it.
        next(activity);
        waitFor("the submission page", () -> questionnaire(activity).getQuestionnaire().isCompleted());
        submit(activity);
        // Exactly one Questionnaire result must arrive. Its first answer's answerText carries the
        // rate as the text 16.0, and the whole answers array serves as the failure message.
        waitFor("the answer at the backend", () -> standIn.results("Questionnaire").size() == 1);
        JsonNode answers = standIn.results("Questionnaire").get(0).path("answers");
        assertEquals(answers.toString(), "16.0", answers.get(0).path("answerText").asText());
    }
}
