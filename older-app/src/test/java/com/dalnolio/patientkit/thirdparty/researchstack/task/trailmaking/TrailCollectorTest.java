/*
 * Plays the trail making game under Robolectric from the intent TrailPatientActivity supplies,
 * against the BackendServer that the SignedInBackend rule starts and signs into. The test taps
 * past the opening screens, waits out the countdown, and taps the circles one wrong and then in
 * order. After the conclusion it polls until the upload lands in the user's TrailMaking
 * collection. The assertions parse the saved payload and check the error count and the samples.
 * Looper time moves only through idle.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.trailmaking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import backend.BackendServer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.dalnolio.patientkit.thirdparty.researchstack.task.trailmaking.ui.TrailActivity;
import com.fasterxml.jackson.databind.JsonNode;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trail making game, opened as its patient activity opens it: a wrong tap counts, the finished trail is saved. */
@RunWith(RobolectricTestRunner.class)
public class TrailCollectorTest {
    /**
     * Supplies the server and the userId whose collections the upload is read from.
     */
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    @Test
    public void theTrailTappedInOrderIsSavedWithItsErrors() throws Exception {
        TrailActivity activity = Robolectric.buildActivity(TrailActivity.class, new TrailPatientActivity().getCollectorActivity())
                .setup().get();
        idle(Duration.ofMillis(100));
        // Three submit taps lead to the countdown.
        for (int i = 0; i < 3; i++) {
            next(activity);
        }
        assertEquals("countdown", activity.getCurrentStep().getIdentifier());
        idle(Duration.ofSeconds(6));
        assertEquals("TrailMaking", activity.getCurrentStep().getIdentifier());

        ViewGroup circles = activity.findViewById(R.id.mpk_rsb_button_container);
        assertEquals(1 + 13, circles.getChildCount()); // the lines view and thirteen circles
        // Circle "1" tapped before "0" is the one wrong tap. The loop then taps tags 0 to 12 in
        // order, which gives 1 error and 1 + 13 = 14 samples, the first one marked incorrect.
        circles.findViewWithTag("1").performClick();
        for (int i = 0; i < 13; i++) {
            circles.findViewWithTag(Integer.toString(i)).performClick();
        }
        // 300 ms rather than 100, so that the move to the conclusion after the last circle has
        // run.
        idle(Duration.ofMillis(300));
        assertEquals("conclusion", activity.getCurrentStep().getIdentifier());
        next(activity);

        // The upload runs off the main thread, so the test polls the collection instead of reading
        // it at once.
        SignedInBackend.waitFor(() -> !backend.server.collection(backend.userId, "TrailMaking").isEmpty());
        // The stored record keeps the task result as a JSON string under payload, so it is parsed
        // a second time before results.TrailMaking is read.
        JsonNode trail = BackendServer.JSON.readTree(backend.server.collection(backend.userId, "TrailMaking").values().iterator().next()
                .path("payload").asText()).path("results").path("TrailMaking");
        assertEquals(1, trail.path("numberoferrors").asInt());
        assertEquals(14, trail.path("samples").size());
        assertEquals(true, trail.path("samples").get(0).path("incorrect").asBoolean());
    }

    private static void next(TrailActivity activity) {
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
        idle(Duration.ofMillis(100));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
