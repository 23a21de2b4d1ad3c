package com.dalnolio.app.ui.activity.questionnaire;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.texts;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.dalnolio.analytics.event.ModuleStartedEvent;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.ui.activity.questionnaire.review.QuestionnaireReviewActivity;
import com.dalnolio.app.ui.activity.questionnaire.review.details.QuestionnaireReviewDetailsActivity;
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionViewData;
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.singleselection.SingleSelectionQuestionViewData;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.InputStream;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The module screen's review of a questionnaire module: a questionnaire answered and submitted, then the review
 * lists it and its details show the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireReviewJobTest {
    private CarePlanStandIn standIn;

    /** A questionnaire module of the deployment: the two-page health form of the app's assets as its form. */
    static String healthModule() throws Exception {
        ObjectNode form;
        // The stream is closed by try-with-resources once the form is parsed.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("cscore/healthQuestionnaire.json")) {
            form = (ObjectNode) BackendServer.JSON.readTree(in);
        }
        // The id is the one the questionnaire is opened with, and moduleConfigId ties the form to
        // the module config built below.
        form.put("id", "form-health").put("moduleConfigId", "module-config-questionnaire").put("isForManager", false);
        ObjectNode module = BackendServer.JSON.createObjectNode().put("id", "module-config-questionnaire")
                .put("moduleId", "Questionnaire").put("moduleName", "Health").put("order", 6).put("status", "ENABLED");
        module.set("configBody", form);
        // Returned as JSON text, the form CarePlanStandIn.data takes its modules in.
        return module.toString();
    }

    /** The questionnaire as the module screen's list opens it. */
    static FragmentActivity open() {
        // Opened with the form id and module id of healthModule and the module details screen as
        // its source, as the module screen's list would open it.
        return Robolectric.buildActivity(QuestionnaireActivity.class, QuestionnaireActivity.Companion.getLauncherIntent(
                RuntimeEnvironment.getApplication(), "form-health", "Questionnaire", null, "Health", false,
                ModuleStartedEvent.Source.MODULE_DETAILS)).setup().get();
    }

    @Before
    public void start() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data(healthModule()));
    }

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    static VerticalQuestionnaireFragment questionnaire(FragmentActivity activity) {
        // Null until the nav host and the questionnaire fragment exist, so the step can be polled
        // during loading.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentNav);
        Fragment shown = host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
        return shown instanceof VerticalQuestionnaireFragment ? (VerticalQuestionnaireFragment) shown : null;
    }

    static Object step(FragmentActivity activity) {
        VerticalQuestionnaireFragment fragment = questionnaire(activity);
        return fragment == null ? null : fragment.getCurrentStep();
    }

    static void next(FragmentActivity activity) {
        VerticalQuestionnaireFragment fragment = questionnaire(activity);
        // The draft is set on the model, not through the view, so Next is enabled from the current
        // step before the click.
        fragment.setNextEnabledWithStep(fragment.getCurrentStep());
        activity.findViewById(R.id.buttonNext).performClick();
    }

    /** Both pages answered (7, the third choice), up to the submission page. */
    static void answer(FragmentActivity activity) throws InterruptedException {
        waitFor("the scale question", () -> step(activity) instanceof ScaleQuestionViewData);
        ((ScaleQuestionViewData) step(activity)).setDraft(new ScaleQuestionAnswerViewData(7));
        next(activity);
        waitFor("the choice question", () -> step(activity) instanceof SingleSelectionQuestionViewData);
        SingleSelectionQuestionViewData choice = (SingleSelectionQuestionViewData) step(activity);
        choice.setDraft(new SingleSelectionQuestionAnswerViewData(choice.getOptions().get(2).getId()));
        next(activity);
        // The questionnaire reports itself completed only after the last page, which is when the
        // submission page shows.
        waitFor("the submission page", () -> questionnaire(activity).getQuestionnaire().isCompleted());
    }

    static void submit(FragmentActivity activity) throws InterruptedException {
        activity.findViewById(R.id.buttonSubmit).performClick();
        // The Done button exists only on the submitted screen, so a null lookup means submission
        // is still under way.
        waitFor("the submitted screen", () -> activity.findViewById(R.id.buttonDone) != null);
        activity.findViewById(R.id.buttonDone).performClick();
        // The activity finishes only after Done, so this waits for that rather than for the
        // submission alone.
        waitFor("the submitted questionnaire", activity::isFinishing);
    }

    private static void layOut(View view) {
        // Exactly 1080 wide and at most 4000 tall; RecyclerView creates and binds its rows only in
        // a layout pass, so without this texts would find no rows to read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 4000);
    }

    @Test
    public void theAnsweredQuestionnaireIsListedAndItsDetailsShowTheAnswers() throws Exception {
        FragmentActivity questionnaire = open();
        answer(questionnaire);
        submit(questionnaire);
        // Waits for the stored result first, so the review below has an answered questionnaire to
        // list.
        waitFor("the answers at the backend", () -> standIn.results("Questionnaire").size() == 1);

        QuestionnaireReviewActivity review = Robolectric.buildActivity(QuestionnaireReviewActivity.class,
                QuestionnaireReviewActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication(), "Questionnaire", "Health"))
                .setup().get();
        RecyclerView rows = review.findViewById(R.id.rvQuestions);
        // The review loads its list asynchronously; one item is the single submitted
        // questionnaire.
        waitFor("the answered questionnaire listed", () -> rows.getAdapter().getItemCount() == 1);
        layOut(rows);
        assertTrue(texts(rows).toString(), texts(rows).contains("Self-rated Health"));

        // The first child exists only because of the layout pass above.
        rows.getChildAt(0).performClick();
        Intent opened = nextStarted(review);
        assertEquals(QuestionnaireReviewDetailsActivity.class.getName(), opened.getComponent().getClassName());
        QuestionnaireReviewDetailsActivity details = Robolectric.buildActivity(QuestionnaireReviewDetailsActivity.class, opened)
                .setup().get();
        RecyclerView answers = details.findViewById(R.id.rvQuestions);
        // Two items, one for each answered page: the scale and the choice question.
        waitFor("the answers", () -> answers.getAdapter().getItemCount() == 2);
        layOut(answers);
        List<String> shown = texts(answers);
        assertTrue(shown.toString(), shown.contains("How would you rate your health today?"));
        assertTrue(shown.toString(), shown.contains("7"));
        // The option picked at index 2 is shown by its text, not its id.
        assertTrue(shown.toString(), shown.contains("About the same"));
    }
}
