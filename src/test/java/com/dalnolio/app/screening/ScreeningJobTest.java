package com.dalnolio.app.screening;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalnolio.analytics.event.ModuleStartedEvent;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.screening.ui.activity.ScreeningActivity;
import com.dalnolio.app.screening.ui.fragment.ExperiencingSymptomFragment;
import com.dalnolio.app.screening.ui.fragment.LocalGuidelinesFragment;
import com.dalnolio.app.ui.activity.questionnaire.QuestionnaireActivity;
import com.dalnolio.app.ui.activity.questionnaire.VerticalQuestionnaireFragment;
import com.dalnolio.app.ui.activity.questionnaire.welcome.WelcomeBundle;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The screening as the risk-score questionnaire's welcome opens it (the reminder for the risk score starts that
 * questionnaire): no symptoms leads on to the questionnaire; symptoms lead to the local guidelines, which end the flow,
 * as closing and confirming does.
 * A small screen, so the symptom list scrolls and its answers are offered once it is scrolled to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h240dp")
public class ScreeningJobTest {
    private CarePlanStandIn standIn;
    private FragmentActivity questionnaire;

    @Before
    public void openScreening() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        questionnaire = Robolectric.buildActivity(QuestionnaireActivity.class, QuestionnaireActivity.Companion.getRScoreLauncherIntent(
                RuntimeEnvironment.getApplication(), WelcomeBundle.Companion.forRiskScore(), false,
                ModuleStartedEvent.Source.PUSH_NOTIFICATIONS)).setup().get();
        // Next on the welcome is what starts the screening; nextStarted in each test picks up that
        // intent.
        questionnaire.findViewById(R.id.btnNext).performClick();
    }

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    private static Fragment shown(FragmentActivity activity, int hostId) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(hostId);
        // Null until the host fragment is attached, so the conditions polled below can run before
        // the screen is ready.
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The screening started for a result, on its symptom question, scrolled to the end. */
    private ScreeningActivity screening(Intent[] started) throws InterruptedException {
        started[0] = nextStarted(questionnaire);
        assertEquals(ScreeningActivity.class.getName(), started[0].getComponent().getClassName());
        ScreeningActivity screening = Robolectric.buildActivity(ScreeningActivity.class, started[0]).setup().get();
        waitFor("the symptom question", () -> shown(screening, R.id.hostFragmentContainer) instanceof ExperiencingSymptomFragment);
        // Scrolling by 10000 pixels goes past any end on this screen; the wait below covers the
        // answers being enabled after the scroll.
        screening.findViewById(R.id.nsvExperiencingSymptoms).scrollTo(0, 10000);
        waitFor("the answers offered", () -> screening.findViewById(R.id.btnNo).isEnabled());
        return screening;
    }

    @Test
    public void theSymptomQuestionOutlivesARotation() throws Exception {
        ActivityController<ScreeningActivity> screening = Robolectric.buildActivity(ScreeningActivity.class, nextStarted(questionnaire)).setup();
        waitFor("the symptom question", () -> shown(screening.get(), R.id.hostFragmentContainer) instanceof ExperiencingSymptomFragment);
        // recreate runs the activity through a configuration change, and the same fragment type
        // must be shown again afterwards.
        screening.recreate();
        waitFor("the symptom question again", () -> shown(screening.get(), R.id.hostFragmentContainer) instanceof ExperiencingSymptomFragment);
    }

    @Test
    public void noSymptomsLeadsOnToTheQuestionnaire() throws Exception {
        Intent[] started = new Intent[1];
        ScreeningActivity screening = screening(started);
        screening.findViewById(R.id.btnNo).performClick();
        assertEquals(ScreeningBridge.RESULT_OPEN_QUESTIONNAIRE, shadowOf(screening).getResultCode());

        // No data intent is needed, since only the result code carries the choice.
        shadowOf(questionnaire).receiveResult(started[0], shadowOf(screening).getResultCode(), null);
        waitFor("the risk-score questionnaire's first question", () -> {
            // The question list may not exist yet while the questionnaire switches fragments,
            // hence the null check before its adapter is read.
            RecyclerView questions = questionnaire.findViewById(R.id.recyclerQuestions);
            return shown(questionnaire, R.id.fragmentNav) instanceof VerticalQuestionnaireFragment
                    && questions != null && questions.getAdapter().getItemCount() > 0;
        });
    }

    @Test
    public void symptomsLeadToTheLocalGuidelinesWhichEndTheFlow() throws Exception {
        Intent[] started = new Intent[1];
        ScreeningActivity screening = screening(started);
        screening.findViewById(R.id.btnYes).performClick();
        // Yes moves the navigation host to the guidelines destination, and the follow button sits
        // on that fragment's view.
        waitFor("the local guidelines", () -> shown(screening, R.id.hostFragmentContainer) instanceof LocalGuidelinesFragment);
        View follow = screening.findViewById(R.id.btnFollowLocalGuidelines);
        follow.performClick();
        assertEquals(ScreeningBridge.RESULT_GO_BACK, shadowOf(screening).getResultCode());

        shadowOf(questionnaire).receiveResult(started[0], shadowOf(screening).getResultCode(), null);
        waitFor("the questionnaire closed", questionnaire::isFinishing);
    }

    @Test
    public void closingAndConfirmingEndsTheFlow() throws Exception {
        Intent[] started = new Intent[1];
        ScreeningActivity screening = screening(started);
        screening.findViewById(R.id.ivCloseExperiencingSymptoms).performClick();
        Fragment host = screening.getSupportFragmentManager().findFragmentById(R.id.hostFragmentContainer);
        // A one-element array, because the waitFor condition can only capture effectively final
        // locals yet must hand the dialog out.
        DialogFragment[] safetyNet = new DialogFragment[1];
        waitFor("the exit confirmation", () -> {
            // The confirmation is looked for among the navigation host's child fragments, and the
            // last dialog found is kept.
            for (Fragment shown : host.getChildFragmentManager().getFragments()) {
                if (shown instanceof DialogFragment) {
                    safetyNet[0] = (DialogFragment) shown;
                }
            }
            // The dialog can only be clicked once its view exists, so the wait covers both the
            // dialog being added and its view being created.
            return safetyNet[0] != null && safetyNet[0].getView() != null;
        });
        safetyNet[0].requireView().findViewById(R.id.buttonPositive).performClick();
        assertEquals(ScreeningBridge.RESULT_GO_BACK, shadowOf(screening).getResultCode());

        shadowOf(questionnaire).receiveResult(started[0], shadowOf(screening).getResultCode(), null);
        waitFor("the questionnaire closed", questionnaire::isFinishing);
    }
}
