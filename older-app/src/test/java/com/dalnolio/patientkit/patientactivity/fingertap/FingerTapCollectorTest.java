/*
 * Runs the two-button tapping task on Robolectric's main looper with a virtual clock, so each
 * hand's timed step can be passed by idling rather than waiting in real time. The test starts the
 * task, taps each step's buttons through touch events on tagged views, and idles past each step's
 * timer until the conclusion step. It then polls the backend for the saved record and parses its
 * string payload to check each hand's tap count.
 */
package com.dalnolio.patientkit.patientactivity.fingertap;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.os.SystemClock;
import android.view.MotionEvent;

import backend.BackendServer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TappingIntervalResult;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two-finger tapping test, a timed active task: each hand's test ends by itself and the taps reach the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FingerTapCollectorTest {
    /**
     * Supplies the user id and the server collections that the saved result is read from.
     */
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    @Test
    public void bothHandsAreTimedAndTheirTapsAreSaved() throws Exception {
        String userId = backend.userId;
        ViewTaskActivity activity = Robolectric.buildActivity(FingerTapCollectorActivity.class, FingerTapCollectorActivity.newIntent())
                .setup().get();
        // Idling lets the task's posted start-up work run before the intro step's button is
        // clicked.
        idle(Duration.ofMillis(100));
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
        idle(Duration.ofMillis(100));

        assertEquals("tapping.right", activity.getCurrentStep().getIdentifier());
        // Taps on both buttons count for the step, so 3 + 2 gives the right hand's 5.
        tap(activity, TappingIntervalResult.BUTTON_LEFT, 3);
        tap(activity, TappingIntervalResult.BUTTON_RIGHT, 2);
        // Advancing the looper 21 seconds runs the step's timer to its end, and the task moves to
        // the next step by itself.
        idle(Duration.ofSeconds(21));
        assertEquals("tapping.left", activity.getCurrentStep().getIdentifier());
        tap(activity, TappingIntervalResult.BUTTON_LEFT, 4);
        idle(Duration.ofSeconds(21));
        assertEquals("conclusion", activity.getCurrentStep().getIdentifier());
        // With zero taps this returns at once, so no button is needed on the conclusion step.
        tap(activity, TappingIntervalResult.BUTTON_LEFT, 0);
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        waitFor(() -> !backend.server.collection(userId, FingerTapPatientActivity.IDENTIFIER).isEmpty());
        ObjectNode saved = backend.server.collection(userId, FingerTapPatientActivity.IDENTIFIER).values().iterator().next();
        // The record keeps its payload as a JSON string, so it is parsed a second time to read the
        // counts.
        JsonNode payload = BackendServer.JSON.readTree(saved.path("payload").asText());
        assertEquals(5, payload.path("rightHandTappingSize").asInt());
        assertEquals(4, payload.path("leftHandTappingSize").asInt());
    }

    /** Touches one of the step's two tap buttons the given number of times. */
    private static void tap(Activity activity, String button, int times) {
        // Returning before the lookup avoids a failed button lookup when nothing is to be tapped.
        if (times == 0) {
            return;
        }
        // The step marks its two buttons with these constants as view tags, so a search by tag
        // over the whole window finds the wanted one.
        View view = activity.getWindow().getDecorView().findViewWithTag(button);
        assertNotNull("no " + button + " button", view);
        for (int i = 0; i < times; i++) {
            // uptimeMillis follows Robolectric's clock, which idle advances, so the event times
            // keep pace with the task's timer.
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
            // The 50 ms gap separates taps in time and lets the step's posted work run between
            // them.
            idle(Duration.ofMillis(50));
        }
    }

    private static void idle(Duration duration) {
        // Runs every main-looper task due within the duration while moving the virtual clock
        // forward by that much.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
