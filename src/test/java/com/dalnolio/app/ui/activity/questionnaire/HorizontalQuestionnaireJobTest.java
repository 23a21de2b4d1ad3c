/*
 * Builds a horizontal form with six one-item pages through FeatureQuestionsJobTest's page and
 * module helpers. It answers each page in the view the pager shows and checks the answer texts
 * that reach CarePlanStandIn's results. Every wait advances the main looper's clock as it polls,
 * because pages move by scrolling. The order is always the same: wait for the page's step kind,
 * answer in its view, then wait for Next to be enabled and press it.
 */
package com.dalnolio.app.ui.activity.questionnaire;

import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.dalnolio.analytics.event.ModuleStartedEvent;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.mp_model.questionnaire.model.QuestionnaireStepViewData;
import com.dalnolio.mp_model.questionnaire.model.date.DateQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.multiselection.MultiSelectionQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.number.NumberQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.restingheartrate.RestingHeartRateQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.text.TextQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.yesno.YesNoQuestionViewData;
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A deployment's horizontal questionnaire (the form says isHorizontal): one page a question, text, number,
 * multiple choice, yes/no, date and resting heart rate answered in their own views, Next from page to page,
 * submitted to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HorizontalQuestionnaireJobTest {
    private CarePlanStandIn standIn;
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        ObjectNode form = BackendServer.JSON.createObjectNode().put("id", "form-pages").put("name", "About you")
                .put("isHorizontal", true);
        ArrayNode pages = form.putArray("pages");
        FeatureQuestionsJobTest.page(pages, "name", "TEXT");
        // Bounds are given as strings, 0 to 20; the answer 3 lies inside them.
        FeatureQuestionsJobTest.page(pages, "cups", "NUMERIC").put("lowerBound", "0").put("upperBound", "20");
        ArrayNode options = FeatureQuestionsJobTest.page(pages, "drinks", "TEXTCHOICE").put("selectionCriteria", "MULTIPLE")
                .putArray("options");
        // Option values are strings; further down, the option views are looked up by the hash code
        // of these values.
        options.addObject().put("value", "0").put("label", "Tea");
        options.addObject().put("value", "1").put("label", "Coffee");
        options.addObject().put("value", "2").put("label", "Water");
        FeatureQuestionsJobTest.page(pages, "smoke", "BOOLEAN");
        FeatureQuestionsJobTest.page(pages, "visit", "DATE");
        FeatureQuestionsJobTest.page(pages, "pulse", "RESTING_HEART_RATE");
        standIn = CarePlanStandIn.start(FeatureQuestionsJobTest.module(form));
    }

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    /**
     * Null until the nav host shows a horizontal questionnaire fragment, so callers polling the
     * step see null rather than an exception.
     */
    private HorizontalQuestionnaireFragment questionnaire() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentNav);
        Fragment shown = host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
        return shown instanceof HorizontalQuestionnaireFragment ? (HorizontalQuestionnaireFragment) shown : null;
    }

    private QuestionnaireStepViewData step() {
        return questionnaire() == null ? null : questionnaire().getCurrentStep();
    }

    /** Lets the pages scroll, then waits until the page in view is of the given kind; its view. */
    private View page(Class<?> kind) throws Exception {
        // Each check first advances the looper clock by 50 ms, so the scroll to the next page and
        // its posted work can finish.
        waitFor(kind.getSimpleName(), () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return kind.isInstance(step());
        });
        RecyclerView list = questionnaire().requireView().findViewById(R.id.recyclerQuestions);
        // The page's view is the one at the first visible question position, which is the page in
        // view once the step matches.
        return list.getLayoutManager().findViewByPosition(questionnaire().getFirstVisibleQuestionPosition());
    }

    private void next() throws Exception {
        // No step wait follows the click; the next call to page does that waiting.
        waitFor("Next enabled", () -> activity.findViewById(R.id.buttonNext).isEnabled());
        activity.findViewById(R.id.buttonNext).performClick();
    }

    @Test
    public void pagesAnsweredAndSubmitted() throws Exception {
        activity = Robolectric.buildActivity(QuestionnaireActivity.class, QuestionnaireActivity.Companion.getLauncherIntent(
                RuntimeEnvironment.getApplication(), "form-pages", "Questionnaire", null, "About you", false,
                ModuleStartedEvent.Source.MODULE_DETAILS)).setup().get();

        ((TextInputView) page(TextQuestionViewData.class).findViewById(R.id.editText)).setText("Pat");
        next();
        ((TextInputView) page(NumberQuestionViewData.class).findViewById(R.id.editNumber)).setText("3");
        next();
        View choices = page(MultiSelectionQuestionViewData.class);
        // Option views are found by the hash code of their value, so "1" and "2" select Coffee and
        // Water, which are submitted as "Coffee,Water".
        choices.findViewById("1".hashCode()).performClick();
        choices.findViewById("2".hashCode()).performClick();
        next();
        page(YesNoQuestionViewData.class).findViewById(R.id.radioNo).performClick();
        next();
        // The date page is left as the view starts it, so the answer is today's date in
        // LocalDate's ISO text form.
        page(DateQuestionViewData.class); // today, as the date view starts
        next();
        View pulse = page(RestingHeartRateQuestionViewData.class);
        ((TextInputView) pulse.findViewById(R.id.layoutTextRestingHeartRate)).setText("62");
        next();

        // Completion alone is not enough: the submit button must also be visible before it is
        // pressed.
        waitFor("the submission page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return questionnaire().getQuestionnaire().isCompleted()
                    && activity.findViewById(R.id.buttonSubmit).getVisibility() == View.VISIBLE;
        });
        activity.findViewById(R.id.buttonSubmit).performClick();
        waitFor("the answers at the backend", () -> standIn.results("Questionnaire").size() == 1);
        // the submitted screen follows the backend's answer (left pending, it would run in the next test)
        waitFor("the submitted screen", () -> activity.findViewById(R.id.buttonDone) != null);
        Map<String, String> answers = new HashMap<>();
        for (JsonNode answer : standIn.results("Questionnaire").get(0).path("answers")) {
            answers.put(answer.path("questionId").asText(), answer.path("answerText").asText());
        }
        assertEquals("Pat", answers.get("name"));
        // The number 3 comes back as "3.0" and the heart rate 62 gets " bpm" appended, so the
        // answers are checked in the text form the backend receives.
        assertEquals("3.0", answers.get("cups"));
        assertEquals("Coffee,Water", answers.get("drinks"));
        assertEquals("No", answers.get("smoke"));
        assertEquals(LocalDate.now().toString(), answers.get("visit"));
        assertEquals("62 bpm", answers.get("pulse"));
    }
}
