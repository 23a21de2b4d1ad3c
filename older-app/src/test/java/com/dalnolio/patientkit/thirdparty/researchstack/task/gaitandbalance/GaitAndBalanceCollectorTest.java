/*
 * Runs the gait and balance active task through its timers and checks the saved result.
 * GaitAndBalanceActivity starts from its own intent, and one tap starts the countdown. Idling lets
 * the countdown end, then lets the walking step end on its own, and a tap on the conclusion saves.
 * The saved "payload" is JSON held as text; once parsed it must name the task and carry pedometer
 * and accelerometer results.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.gaitandbalance;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.dalnolio.patientkit.thirdparty.researchstack.task.gaitandbalance.ui.GaitAndBalanceActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gait and balance walk, a timed active task, run to its end: its step result reaches the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GaitAndBalanceCollectorTest {
    /**
     * Supplies userId and server; results are read from the collection named by the task's
     * IDENTIFIER.
     */
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    @Test
    public void theTimedWalkEndsByItselfAndItsResultIsSaved() throws Exception {
        String userId = backend.userId;
        GaitAndBalanceActivity activity = Robolectric.buildActivity(GaitAndBalanceActivity.class, GaitAndBalanceActivity.newIntent())
                .setup().get();
        // Lets the first step lay out so its submit button can be found.
        idle(Duration.ofMillis(100));
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        // countdown (5 s), then the walk: 20 steps out and back and 20 s standing
        idle(Duration.ofSeconds(6));
        assertEquals(GaitAndBalancePatientActivity.IDENTIFIER, activity.getCurrentStep().getIdentifier());
        // A further 61 seconds lets the walk step end by itself and move to the conclusion without
        // a tap.
        idle(Duration.ofSeconds(61));
        assertEquals("conclusion", activity.getCurrentStep().getIdentifier());
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        waitFor(() -> !backend.server.collection(userId, GaitAndBalancePatientActivity.IDENTIFIER).isEmpty());
        ObjectNode saved = backend.server.collection(userId, GaitAndBalancePatientActivity.IDENTIFIER).values().iterator().next();
        // "payload" holds the step result as a JSON string, so it is parsed before its fields are
        // read.
        JsonNode payload = BackendServer.JSON.readTree(saved.path("payload").asText());
        assertEquals(GaitAndBalancePatientActivity.IDENTIFIER, payload.path("identifier").asText());
        // The result has entries for both recorders even under Robolectric, so only their presence
        // is checked, not their data.
        assertTrue(payload.path("results").has("pedometer"));
        assertTrue(payload.path("results").has("accel"));
    }

    /**
     * Moves the main looper's clock forward by the duration and runs the timers due in that time.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
