/*
 * Fills in the blood pressure collector's form under Robolectric, using SignedInBackend for a
 * signed-in user and a local server. enter finds the form's three EditTexts in layout order and
 * types into them, and done clicks the toolbar's Done action. Both idle the main looper so the
 * form reacts. A valid reading is checked in the server's bloodpressure collection; rejected ones
 * are checked through the latest toast and an empty collection.
 */
package com.dalnolio.patientkit.patientactivity.bloodpressure;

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

/** The blood pressure form, a form collector: a valid reading reaches the backend stand-in, a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureCollectorTest {
    @Rule
    public final SignedInBackend backend = new SignedInBackend();

    @Test
    public void aReadingWithHeartRateIsSavedWithEachValueUnderItsName() throws Exception {
        // Read after the rule has signed in, since the rule runs before the test body.
        String userId = backend.userId;
        Activity activity = Robolectric.buildActivity(BloodPressureCollectorActivity.class).setup().get();
        enter(activity, "120", "80", "72");
        done(activity);

        // Saving is asynchronous, so the test polls until a record arrives and then takes the
        // first one.
        waitFor(() -> !backend.server.collection(userId, "bloodpressure").isEmpty());
        ObjectNode saved = backend.server.collection(userId, "bloodpressure").values().iterator().next();
        // Systolic and diastolic come back as decimal text such as 120.0, while heart rate reads
        // as an integer, so they are asserted differently.
        assertEquals("120.0", saved.path("systolic").asText());
        assertEquals("80.0", saved.path("diastolic").asText());
        assertEquals(72, saved.path("heartRate").asInt());
    }

    @Test
    public void aDiastolicAboveTheSystolicOrAValueOutOfRangeIsNotSent() throws Exception {
        String userId = backend.userId;
        Activity activity = Robolectric.buildActivity(BloodPressureCollectorActivity.class).setup().get();
        // Diastolic 120 above systolic 80 gets the invalid-data message. The heart rate stays
        // empty in the first two cases, so only the pressures can raise a message.
        enter(activity, "80", "120", "");
        done(activity);
        assertEquals(activity.getString(R.string.mpk_blood_pressure_invalid_data), ShadowToast.getTextOfLatestToast());

        // A systolic of 260 over 80 is in the right order but out of range.
        enter(activity, "260", "80", "");
        done(activity);
        assertEquals(activity.getString(R.string.mpk_blood_pressure_incorrect_value_range), ShadowToast.getTextOfLatestToast());

        // Both pressures are valid, so a heart rate of 300 gets its own range message.
        enter(activity, "120", "80", "300");
        done(activity);
        assertEquals(activity.getString(R.string.mpk_blood_pressure_incorrect_value_range_for_heart_rate), ShadowToast.getTextOfLatestToast());

        // A second of idling lets any stray save reach the server before the test confirms nothing
        // was stored.
        idle(Duration.ofSeconds(1));
        assertTrue(backend.server.collection(userId, "bloodpressure").isEmpty());
    }

    /** Types the systolic, diastolic and heart rate into the form's three number rows. */
    private static void enter(Activity activity, String systolic, String diastolic, String heartRate) {
        List<View> fields = new ArrayList<>();
        // Exactly three fields are required, and their order in the list decides which value goes
        // into which field.
        collect(activity.findViewById(R.id.profile_list_view), EditText.class, fields);
        assertEquals(3, fields.size());
        ((EditText) fields.get(0)).setText(systolic);
        ((EditText) fields.get(1)).setText(diastolic);
        ((EditText) fields.get(2)).setText(heartRate);
        idle(Duration.ofMillis(100));
    }

    /** Taps the toolbar's Done action. */
    private static void done(Activity activity) {
        // The Done action is found by its text view and clicked through that view's parent.
        View text = activity.findViewById(R.id.text_view);
        assertNotNull("no Done action", text);
        ((View) text.getParent()).performClick();
        idle(Duration.ofMillis(100));
    }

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

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
