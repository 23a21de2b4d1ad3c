/*
 * Plays the Stroop task to the end, always answering with the word's ink colour, and checks what
 * is saved. Three taps pass the opening steps and six seconds of idling cover the countdown. For
 * each of StroopActivity.NO_OF_QUESTIONS questions the test reads the colour of the shown word,
 * finds it in INKS, and taps the button at the same index in BUTTONS. After the conclusion, every
 * saved sample must record the chosen colour equal to the shown colour.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.stroop;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.dalnolio.patientkit.thirdparty.researchstack.task.stroop.ui.StroopActivity;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Stroop game: answering each word with the colour of its ink saves every answer to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StroopCollectorTest {
    /**
     * INKS and BUTTONS are matched by index: the ink at position i is answered with the button at
     * position i.
     */
    private static final int[] INKS = {android.graphics.Color.RED, android.graphics.Color.GREEN, android.graphics.Color.BLUE, android.graphics.Color.YELLOW};
    private static final int[] BUTTONS = {R.id.mpk_btn_0, R.id.mpk_btn_1, R.id.mpk_btn_2, R.id.mpk_btn_3};

    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    @Test
    public void answeringWithTheInkColourSavesEveryQuestionAsRight() throws Exception {
        String userId = backend.userId;
        ViewTaskActivity activity = Robolectric.buildActivity(StroopActivity.class, StroopActivity.newIntent()).setup().get();
        idle(Duration.ofMillis(100));
        // Three taps, each followed by layout time, take the task past the steps before the
        // countdown.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
            idle(Duration.ofMillis(100));
        }
        // Six seconds cover the countdown, after which the game step must be current.
        idle(Duration.ofSeconds(6));
        assertEquals(StroopPatientActivity.IDENTIFIER, activity.getCurrentStep().getIdentifier());

        for (int question = 0; question < StroopActivity.NO_OF_QUESTIONS; question++) {
            // The answer depends only on the colour the word is drawn in, not on the word itself.
            int ink = ((TextView) activity.findViewById(R.id.mpk_rsb_color)).getCurrentTextColor();
            int answer = 0;
            // The search ends at the matching ink; an ink not in INKS would run past the array and
            // fail the test with an exception.
            while (INKS[answer] != ink) {
                answer++;
            }
            activity.findViewById(BUTTONS[answer]).performClick();
            // 400 ms lets the game show the next word before its colour is read.
            idle(Duration.ofMillis(400));
        }
        assertEquals("conclusion", activity.getCurrentStep().getIdentifier());
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        waitFor(() -> !backend.server.collection(userId, StroopPatientActivity.IDENTIFIER).isEmpty());
        ObjectNode saved = backend.server.collection(userId, StroopPatientActivity.IDENTIFIER).values().iterator().next();
        // The samples sit under results, then "Stroop", then "samples" in the parsed payload, one
        // per question.
        JsonNode answers = BackendServer.JSON.readTree(saved.path("payload").asText()).path("results").path("Stroop").path("samples");
        assertEquals(StroopActivity.NO_OF_QUESTIONS, answers.size());
        for (JsonNode answer : answers) {
            // Each sample records the colour shown and the colour chosen; with every answer taken
            // from the ink, the two must match.
            assertEquals(answer.path("color").asText(), answer.path("colorSelected").asText());
        }
    }

    /**
     * Moves the main looper's clock forward by the duration and runs what is due in that time.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
