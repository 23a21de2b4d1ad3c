/*
 * Checks that the symptom survey saves one backend model per ticked symptom. A required
 * multiple-choice question with three choices is wrapped in an OrderedTask and passed to
 * SymptomTaskActivity through its intent. The test ticks the first and third boxes and submits. It
 * then waits until the rule's server holds two entries in the user's "symptom" collection, and
 * checks the combined text for the two chosen names and against the unchosen one.
 */
package com.dalnolio.patientkit.patientactivity.symptom;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.AnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ChoiceAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The symptom form: the symptoms chosen reach the backend stand-in, one model each. */
@RunWith(RobolectricTestRunner.class)
public class SymptomTaskActivityTest {
    /**
     * Gives the test its userId and its server; the server's per-user collections are where the
     * test looks for saved models.
     */
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    @Test
    public void theChosenSymptomsAreSavedOneModelEach() throws Exception {
        String userId = backend.userId;
        QuestionStep question = new QuestionStep("symptoms", "How do you feel today?", new ChoiceAnswerFormat(
                AnswerFormat.ChoiceAnswerStyle.MultipleChoice,
                new Choice<>("Headache", "Headache"), new Choice<>("Nausea", "Nausea"), new Choice<>("Fatigue", "Fatigue")));
        // Making the question required means submit cannot move on without a tick, so reaching the
        // backend shows the ticks were accepted.
        question.setOptional(false);
        OrderedTask task = new OrderedTask("symptoms", question);
        SymptomTaskActivity activity = Robolectric.buildActivity(SymptomTaskActivity.class,
                SymptomTaskActivity.newIntent(RuntimeEnvironment.getApplication(), task, "symptom")).setup().get();
        // Lets the activity lay out its first step before the test looks for its views.
        idle(Duration.ofMillis(100));

        // The survey container's first child holds one CheckBox per choice, in the order the
        // choices were given: 0 is Headache, 1 Nausea, 2 Fatigue.
        ViewGroup choices = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mpk_rsb_survey_content_container)).getChildAt(0);
        ((CheckBox) choices.getChildAt(0)).setChecked(true);
        ((CheckBox) choices.getChildAt(2)).setChecked(true);
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        // Waiting for exactly two entries shows each chosen symptom became its own model, not one
        // combined model.
        waitFor(() -> backend.server.collection(userId, "symptom").size() == 2);
        // Joining all saved values into one string lets each name be checked with contains; the
        // string is also the failure message.
        String saved = backend.server.collection(userId, "symptom").values().toString();
        assertTrue(saved, saved.contains("Headache"));
        assertTrue(saved, saved.contains("Fatigue"));
        assertFalse(saved, saved.contains("Nausea"));
    }

    /**
     * Advances the main looper's clock by the duration, running every task posted for that time,
     * so timers and posted UI work happen without real waiting.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
