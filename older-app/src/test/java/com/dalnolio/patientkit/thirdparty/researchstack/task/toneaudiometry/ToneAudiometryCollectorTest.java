/*
 * Runs the tone audiometry task under Robolectric from the intent that
 * ToneAudiometryPatientActivity supplies, with the main looper paused so that posted transitions
 * run only when idle advances its clock. The test taps through with the submit bar and the ear
 * buttons, checking the step identifier after each tap. At the end it reads the TaskResult from
 * the activity's result intent and checks that both the practice step and the tone step hold a
 * result.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.toneaudiometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.task.toneaudiometry.ui.ToneAudiometryActivity;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tone audiometry, a tapped active task, opened as its patient activity opens it: each ear tap ends its tone step. */
@RunWith(RobolectricTestRunner.class)
public class ToneAudiometryCollectorTest {

    @Test
    public void anEarTapEndsEachToneAndTheTaskReturnsBothResults() {
        ToneAudiometryActivity activity = Robolectric.buildActivity(ToneAudiometryActivity.class,
                new ToneAudiometryPatientActivity().getCollectorActivity()).setup().get();
        // Two submit-bar taps, each followed by looper time, pass the screens before the practice
        // step, so the assertion below depends on exactly two of them.
        idle(Duration.ofMillis(100));
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
        idle(Duration.ofMillis(100));
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
        idle(Duration.ofMillis(100));

        assertEquals("tone.audiometry.practice", activity.getCurrentStep().getIdentifier());
        // A tap on either ear button ends the practice tone; only the left is used here and only
        // the right below.
        activity.findViewById(R.id.mpk_rsb_tone_audiometry_button_left).performClick();
        idle(Duration.ofMillis(100));
        assertEquals("countdown", activity.getCurrentStep().getIdentifier());
        // The countdown advances only as looper time passes, so six seconds are idled in one go
        // instead of waiting in real time.
        idle(Duration.ofSeconds(6));
        assertEquals("tone.audiometry", activity.getCurrentStep().getIdentifier());
        activity.findViewById(R.id.mpk_rsb_tone_audiometry_button_right).performClick();
        idle(Duration.ofMillis(100));
        // This submit tap is the last one; with no idle after it, the finishing and the result
        // intent must already be set when the asserts run.
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TaskResult result = (TaskResult) shadowOf(activity).getResultIntent().getSerializableExtra(ViewTaskActivity.EXTRA_TASK_RESULT);
        // Each step result is keyed by its step identifier, and inside it the result is keyed by
        // that same identifier.
        assertNotNull(result.getStepResult("tone.audiometry.practice").getResults().get("tone.audiometry.practice"));
        assertNotNull(result.getStepResult("tone.audiometry").getResults().get("tone.audiometry"));
    }

    /**
     * Advances the paused main looper's clock by the duration and runs every task that falls due,
     * including delayed posts.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
