/*
 * Plays the reaction time task in ViewTaskActivity under Robolectric, with the signed-in backend
 * rule supplying the user and the server. A shadow accelerometer is registered, and the
 * instruction steps and Start are clicked through. Strong accelerometer events are then sent every
 * 100 ms of looper time until the step changes from "instruction2", and the finish is clicked. The
 * saved record's payload is itself a JSON string, which is parsed again to read the reaction time.
 */
package com.dalnolio.patientkit.patientactivity.reactiontime;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import backend.BackendServer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reaction time game: shaking the phone once the signal shows saves the time it took. */
@RunWith(RobolectricTestRunner.class)
public class ReactionTimeCollectorTest {
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    @Test
    public void aShakeAfterTheSignalSavesTheReactionTime() throws Exception {
        String userId = backend.userId;
        ViewTaskActivity activity = Robolectric.buildActivity(ReactionTimeActivity.class, new ReactionTimePatientActivity().getCollectorActivity())
                .setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The shadow sensor manager has no sensors until one is added; the events below are built
        // against this accelerometer.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // the two instructions, then Start
        for (int i = 0; i < 3; i++) {
            // Idling first lets each step's transition finish before its submit button is clicked.
            idle(Duration.ofMillis(100));
            activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
        }
        // the signal shows 4 to 8 s later; shakes before it are not recorded
        for (int i = 0; i < 100 && "instruction2".equals(activity.getCurrentStep().getIdentifier()); i++) {
            idle(Duration.ofMillis(100));
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {60f, 60f, 60f}).setTimestamp(System.nanoTime()).build());
        }
        // If no shake was recognised within the loop's limit, the step is still "instruction2" and
        // the test fails here.
        assertEquals("conclusion", activity.getCurrentStep().getIdentifier());
        idle(Duration.ofMillis(500));
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        // The save happens asynchronously after the final click, so the test waits until the
        // collection has a record.
        waitFor(() -> !backend.server.collection(userId, ReactionTimePatientActivity.SERVICE_IDENTIFIER).isEmpty());
        ObjectNode saved = backend.server.collection(userId, ReactionTimePatientActivity.SERVICE_IDENTIFIER).values().iterator().next();
        // timeInterval is read as text and parsed to a double.
        double seconds = Double.parseDouble(BackendServer.JSON.readTree(saved.path("payload").asText()).path("timeInterval").asText());
        // The reaction time must lie between 0 and the activity's timeout; the stored document is
        // the failure message.
        assertTrue(saved.toString(), seconds >= 0 && seconds <= ReactionTimePatientActivity.timeout);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
