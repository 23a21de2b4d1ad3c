/*
 * Runs the timed walk as its patient activity starts it and checks that one task result is saved.
 * The form refuses to go on until both radio questions have an answer. After the countdown, each
 * of the three walk steps is ended with one tap and left with a second. The result is saved only
 * after the final tap, and the activity is still open afterwards. The next helper taps the
 * positive button and then gives the UI 100 ms.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.timedwalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.dalnolio.patientkit.thirdparty.researchstack.task.timedwalk.ui.TimedWalkActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The timed walk, opened as its patient activity opens it: the form refuses to go on unanswered, each walk ends on
 * "done" and goes on on "next", and the task is saved under its service.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedWalkCollectorTest {
    /**
     * Supplies the user and server; the collection named by the task's IDENTIFIER shows whether
     * the task was saved.
     */
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    @Test
    public void theAnsweredFormAndThreeWalksAreSaved() throws Exception {
        TimedWalkActivity activity = Robolectric.buildActivity(TimedWalkActivity.class,
                new TimedWalkPatientActivity().getCollectorActivity()).setup().get();
        idle(Duration.ofMillis(100));
        // The first tap leaves the opening step for the form.
        next(activity);

        assertEquals("timed.walk.form", activity.getCurrentStep().getIdentifier());
        // Tapping with nothing chosen leaves the form as the current step.
        next(activity);
        assertEquals("timed.walk.form", activity.getCurrentStep().getIdentifier());
        List<RadioGroup> questions = new ArrayList<>();
        radioGroups(activity.findViewById(R.id.mpk_rsb_survey_content_container), questions);
        // The form must have exactly two radio questions; each gets its first option, so every one
        // has an answer.
        assertEquals(2, questions.size());
        for (RadioGroup question : questions) {
            question.check(question.getChildAt(0).getId());
        }
        // The first tap submits the answered form; the second passes the step between the form and
        // the countdown.
        next(activity);
        next(activity);

        assertEquals("countdown", activity.getCurrentStep().getIdentifier());
        // Six seconds end the countdown, leaving the first walk as the current step.
        idle(Duration.ofSeconds(6));
        // The three walk steps come in this order; each is checked before its taps, so a missed or
        // extra step fails here.
        for (String walk : new String[] {"timed.walk.trial1", "timed.walk.turn.around", "timed.walk.trial2"}) {
            assertEquals(walk, activity.getCurrentStep().getIdentifier());
            // Three seconds of walking give the recorders time to run before the walk is ended.
            idle(Duration.ofSeconds(3));
            next(activity); // done: the recorders stop
            // The second tap goes on to the next walk, or after the last walk to the final step.
            next(activity);
        }
        // Nothing is saved while the final step is still shown.
        assertTrue(backend.server.collection(backend.userId, TimedWalkPatientActivity.IDENTIFIER).isEmpty());
        // This last tap finishes the task and starts the save.
        next(activity);

        SignedInBackend.waitFor(() -> !backend.server.collection(backend.userId, TimedWalkPatientActivity.IDENTIFIER).isEmpty());
        // Exactly one model is saved for the whole task, not one for each walk.
        assertEquals(1, backend.server.collection(backend.userId, TimedWalkPatientActivity.IDENTIFIER).size());
        // After saving, the activity does not finish by itself.
        assertFalse(activity.isFinishing());
    }

    private static void next(TimedWalkActivity activity) {
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
        idle(Duration.ofMillis(100));
    }

    /**
     * Collects, depth first, every RadioGroup under view; a RadioGroup's own children are not
     * searched, so nested groups are not counted.
     */
    private static void radioGroups(View view, List<RadioGroup> found) {
        if (view instanceof RadioGroup) {
            found.add((RadioGroup) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                radioGroups(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Moves the main looper's clock forward by the duration and runs the timers and posted work
     * due in that time.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
