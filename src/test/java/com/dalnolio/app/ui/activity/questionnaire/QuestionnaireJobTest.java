package com.dalnolio.app.ui.activity.questionnaire;

import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.dalnolio.analytics.event.ModuleStartedEvent;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.ui.activity.questionnaire.welcome.WelcomeBundle;
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData;
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The health-score (C-score) questionnaire as its reminder opens it: the welcome page, both questions answered
 * with Next, the submission page, submitted to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireJobTest {
    private CarePlanStandIn standIn;
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
    }

    @After
    public void stop() {
        standIn.stop();
    }

    private VerticalQuestionnaireFragment questionnaire() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentNav);
        Fragment shown = host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
        return shown instanceof VerticalQuestionnaireFragment ? (VerticalQuestionnaireFragment) shown : null;
    }

    private QuestionnaireStepViewData step() {
        VerticalQuestionnaireFragment fragment = questionnaire();
        return fragment == null ? null : fragment.getCurrentStep();
    }

    @Test
    public void fromWelcomeToSubmitted() throws Exception {
        activity = Robolectric.buildActivity(QuestionnaireActivity.class, QuestionnaireActivity.Companion.getCScoreLauncherIntent(
                RuntimeEnvironment.getApplication(), WelcomeBundle.Companion.forHealthScore(), false,
                ModuleStartedEvent.Source.PUSH_NOTIFICATIONS)).setup().get();
        waitFor("the welcome page", () -> activity.findViewById(R.id.btnNext) != null);
        activity.findViewById(R.id.btnNext).performClick();

        waitFor("the scale question", () -> step() instanceof ScaleQuestionViewData);
        ((ScaleQuestionViewData) step()).setDraft(new ScaleQuestionAnswerViewData(7));
        activity.findViewById(R.id.buttonNext).performClick();

        waitFor("the choice question", () -> step() instanceof SingleSelectionQuestionViewData);
        SingleSelectionQuestionViewData choice = (SingleSelectionQuestionViewData) step();
        choice.setDraft(new SingleSelectionQuestionAnswerViewData(choice.getOptions().get(2).getId()));
        activity.findViewById(R.id.buttonNext).performClick();

        waitFor("the submission page", () -> activity.findViewById(R.id.buttonSubmit).isShown());
        activity.findViewById(R.id.buttonSubmit).performClick();
        waitFor("the submitted questionnaire", () -> activity.isFinishing());
        assertTrue("the answers reached the backend",
                !standIn.server.collection(standIn.uid, "module-result").isEmpty());
    }
}
