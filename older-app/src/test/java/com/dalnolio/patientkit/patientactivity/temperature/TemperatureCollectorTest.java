/*
 * Checks that the temperature scale saves the chosen value as text. The collector activity is
 * started from the intent that TemperaturePatientActivity builds. The test finds the only SeekBar
 * in the window, moves it and submits. It then waits for the first model in the temperature
 * service's collection and reads its temperature field as text.
 */
package com.dalnolio.patientkit.patientactivity.temperature;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The temperature scale: the chosen temperature reaches the backend stand-in as its text. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureCollectorTest {
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    @Test
    public void theChosenTemperatureIsSavedAsItsText() throws Exception {
        String userId = backend.userId;
        // Builds the activity from the patient activity's own intent, so the test uses the same
        // extras the app would.
        Activity activity = Robolectric.buildActivity(TemperatureCollectorActivity.class, new TemperaturePatientActivity().getCollectorActivity())
                .setup().get();
        // Lets the first step lay out before the view tree is searched.
        idle(Duration.ofMillis(100));
        List<View> sliders = new ArrayList<>();
        // Searches from the decor view because the SeekBar has no id the test can use; requiring
        // exactly one stops a layout change from moving a different slider.
        collect(activity.getWindow().getDecorView(), SeekBar.class, sliders);
        assertEquals(1, sliders.size());
        // the scale runs from 35.0 in steps of 0.1
        ((SeekBar) sliders.get(0)).setProgress(25);
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        // Saving happens off the click, so the test waits until the collection is no longer empty
        // before reading it.
        waitFor(() -> !backend.server.collection(userId, TemperaturePatientActivity.TEMPERATURE_API_SERVICE_IDENTIFIER).isEmpty());
        ObjectNode saved = backend.server.collection(userId, TemperaturePatientActivity.TEMPERATURE_API_SERVICE_IDENTIFIER).values().iterator().next();
        assertEquals("37.5", saved.path(TemperaturePatientActivity.TEMPERATURE_API_FIELD_NAME).asText());
    }

    /**
     * Depth-first walk that adds every view that is an instance of type, the root included, and
     * then visits each child of a ViewGroup in index order.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * Moves the main looper's clock forward by the duration and runs the work due in that time.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
