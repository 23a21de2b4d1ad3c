/*
 * Runs the health questionnaire through two paths under Robolectric: reopening a given answer from
 * the submission page to edit it, and closing the form through its exit confirmation. Both tests
 * reuse QuestionnaireReviewJobTest's module, launcher and step helpers. Both read the
 * Questionnaire results held by the CarePlanStandIn, which is started before each test and stopped
 * after it.
 */
package com.dalnolio.app.ui.activity.questionnaire;

import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static com.dalnolio.app.ui.activity.questionnaire.QuestionnaireReviewJobTest.answer;
import static com.dalnolio.app.ui.activity.questionnaire.QuestionnaireReviewJobTest.next;
import static com.dalnolio.app.ui.activity.questionnaire.QuestionnaireReviewJobTest.open;
import static com.dalnolio.app.ui.activity.questionnaire.QuestionnaireReviewJobTest.questionnaire;
import static com.dalnolio.app.ui.activity.questionnaire.QuestionnaireReviewJobTest.step;
import static com.dalnolio.app.ui.activity.questionnaire.QuestionnaireReviewJobTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionAnswerViewData;
import com.dalnolio.mp_model.questionnaire.model.scale.ScaleQuestionViewData;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The questionnaire's edit (a given answer reopened from its row and changed before submitting) and exit (close, confirmed). */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireEditExitJobTest {
    private CarePlanStandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data(QuestionnaireReviewJobTest.healthModule()));
    }

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void anEditedAnswerIsTheOneSent() throws Exception {
        FragmentActivity activity = open();
        // Answers both pages (scale 7, third choice) and stops on the submission page, whose list
        // shows the given answers.
        answer(activity);
        RecyclerView questions = activity.findViewById(R.id.recyclerQuestions);
        // the submission page fills the list: scrolled back up to the answers
        questions.scrollToPosition(0);
        // The holder for position 0, the scale answer, may not exist right after scrolling, so it
        // is polled before its submitted-answer layout is clicked.
        waitFor("the first answer's row", () -> questions.findViewHolderForAdapterPosition(0) != null);
        questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutSubmittedAnswer).performClick();

        // Editing moves the given answer into the draft, so the reopened scale step is recognised
        // by its answer being null, not by its type alone.
        waitFor("the scale question reopened", () -> step(activity) instanceof ScaleQuestionViewData
                && ((ScaleQuestionViewData) step(activity)).getAnswer() == null);
        ((ScaleQuestionViewData) step(activity)).setDraft(new ScaleQuestionAnswerViewData(3));
        // The new value 3 replaces the 7 given earlier. One Next is enough to return to the
        // submission page, because the choice question is still answered.
        next(activity);
        waitFor("the submission page again", () -> questionnaire(activity).getQuestionnaire().isCompleted());
        submit(activity);

        waitFor("the answers at the backend", () -> standIn.results("Questionnaire").size() == 1);
        JsonNode answers = standIn.results("Questionnaire").get(0).path("answers");
        // The first answer now reads 3 and there are still two answers, so the edit replaced the
        // scale answer instead of adding a third one.
        assertEquals(answers.toString(), "3", answers.get(0).path("answerText").asText());
        assertEquals(answers.toString(), 2, answers.size());
    }

    @Test
    public void closingAndConfirmingLeavesTheQuestionnaireUnsent() throws Exception {
        FragmentActivity activity = open();
        waitFor("the scale question", () -> step(activity) instanceof ScaleQuestionViewData);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The close item is triggered through the toolbar's menu as a tap would trigger it, and
        // the call must report success.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_close, 0));

        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentNav);
        // A one-slot array lets the lambda below record the dialog, since a lambda can only read
        // effectively final locals.
        DialogFragment[] confirmation = new DialogFragment[1];
        waitFor("the exit confirmation", () -> {
            // Every pass rescans the nav host's child fragments and keeps the last DialogFragment
            // found. The wait ends only once that dialog also has a view, so its button can be
            // looked up.
            for (Fragment shown : host.getChildFragmentManager().getFragments()) {
                if (shown instanceof DialogFragment) {
                    confirmation[0] = (DialogFragment) shown;
                }
            }
            return confirmation[0] != null && confirmation[0].getView() != null;
        });
        // The positive button confirms leaving. The activity then finishes, and no Questionnaire
        // result may have been recorded.
        confirmation[0].requireView().findViewById(R.id.buttonPositive).performClick();
        waitFor("the questionnaire closed", activity::isFinishing);
        assertTrue(standIn.results("Questionnaire").isEmpty());
    }
}
