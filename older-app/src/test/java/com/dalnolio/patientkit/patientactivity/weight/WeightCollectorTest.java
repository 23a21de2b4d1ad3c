/*
 * Checks the weight form's range check and its save. Both helpers work on the open
 * WeightMeasurementActivity: enter types into the single EditText in the profile list, and done
 * taps the toolbar's Done action by clicking the parent of its text view. A weight above the
 * maximum must show the refusal toast and leave the weight collection empty. A weight in range
 * must then arrive with its text unchanged.
 */
package com.dalnolio.patientkit.patientactivity.weight;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** The weight form: a weight in range reaches the backend stand-in under the weight service, one out of range is refused. */
@RunWith(RobolectricTestRunner.class)
public class WeightCollectorTest {
    /**
     * Supplies userId and server; the weight service's collection on that server is where a save
     * shows up.
     */
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    @Test
    public void aWeightInRangeIsSavedAndOneAboveTheMaximumIsRefused() throws Exception {
        String userId = backend.userId;
        Activity activity = Robolectric.buildActivity(WeightMeasurementActivity.class).setup().get();
        enter(activity, "165.5");
        done(activity);
        // The expected toast is the app's own format string filled with the typed text and a
        // maximum of 165, so 165.5 is just over the limit.
        assertEquals(activity.getString(R.string.mpk_x_exceeds_maximum_weight_y, "165.5", 165f), ShadowToast.getTextOfLatestToast());
        // A second of idling gives any save time to be posted; the collection is still empty,
        // which shows the refusal stopped the save and did not just delay it.
        idle(Duration.ofSeconds(1));
        assertTrue(backend.server.collection(userId, WeightPatientActivity.WEIGHT_API_SERVICE_IDENTIFIER).isEmpty());

        // The same activity is reused, so this replaces the refused text and checks that the form
        // still takes input after a refusal.
        enter(activity, "72.5");
        done(activity);
        waitFor(() -> !backend.server.collection(userId, WeightPatientActivity.WEIGHT_API_SERVICE_IDENTIFIER).isEmpty());
        ObjectNode saved = backend.server.collection(userId, WeightPatientActivity.WEIGHT_API_SERVICE_IDENTIFIER).values().iterator().next();
        // The field is read as text, so "72.5" also shows the value was not rounded or
        // reformatted.
        assertEquals("72.5", saved.path("weight").asText());
    }

    /** Types the weight into the form's number row. */
    public static void enter(Activity activity, String weight) {
        List<View> fields = new ArrayList<>();
        // The search starts from the profile list view so only the form's own inputs count;
        // exactly one EditText is required.
        collect(activity.findViewById(R.id.profile_list_view), EditText.class, fields);
        assertEquals(1, fields.size());
        ((EditText) fields.get(0)).setText(weight);
        // Lets text-change listeners and list updates run before anything else happens.
        idle(Duration.ofMillis(100));
    }

    /** Taps the toolbar's Done action. */
    public static void done(Activity activity) {
        View text = activity.findViewById(R.id.text_view);
        assertNotNull("no Done action", text);
        ((View) text.getParent()).performClick();
        idle(Duration.ofMillis(100));
    }

    /**
     * Collects, depth first, every view of the given type at or below view, checking the root
     * first and then each child in index order.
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
     * Moves the main looper's clock forward by the duration and runs the tasks due in that time.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
