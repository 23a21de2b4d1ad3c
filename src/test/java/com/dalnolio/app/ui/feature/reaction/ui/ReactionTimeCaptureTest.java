/*
 * Drives the reaction activity under Robolectric by dispatching raw touch down and up events to
 * the target and advancing the main looper's clock between them. attempt holds the target, idles
 * through the whole signal window, checks the signal and releases, so each call yields one time;
 * Next moves between attempts and Submit follows the third. The close test reaches the
 * confirmation dialog through ShadowDialog and expects a cancelled result.
 */
package com.dalnolio.app.ui.feature.reaction.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.dalnolio.app.R;
import com.dalnolio.mp_ui_kit.basiccomponent.base.widget.button.Button;
import com.dalnolio.mp_model.questionnaire.model.reaction.ReactionCaptureResult;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reaction time as a questionnaire opens it: the first screen shows its instruction; three times hold the target,
 * wait for the signal, let go; after the third attempt Submit returns the three times. The toolbar's close asks before
 * it ends the test.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactionTimeCaptureTest {
    /**
     * Set by open; every test calls open before looking up views.
     */
    private Activity activity;

    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The capture as a questionnaire opens it. */
    private void open() {
        activity = Robolectric.buildActivity(ReactionTimeCaptureActivity.class,
                ReactionTimeCaptureActivity.Companion.getIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    private void touch(View target, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, at (10, 10) inside the target with no
        // meta state; each event is obtained and recycled back to the pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10f, 10f, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    private void attempt() {
        View target = activity.findViewById(R.id.layoutReactionCaptureTarget);
        touch(target, MotionEvent.ACTION_DOWN);
        // the signal comes between 1.5 and 10 seconds after the press
        idle(Duration.ofSeconds(10));
        // The signal must be showing before release; letting go earlier counts as too soon, as the
        // second test shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewReactionSignal).getVisibility());
        touch(target, MotionEvent.ACTION_UP);
        // 100 ms lets the release be handled and the time shown.
        idle(Duration.ofMillis(100));
    }

    @Test
    public void threeAttemptsAreSubmitted() {
        open();
        TextView instruction = activity.findViewById(R.id.textHoldDownInstruction);
        assertTrue(instruction.isShown());
        assertEquals(activity.getString(R.string.reaction_hold_down_instruction), instruction.getText().toString());

        attempt();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonNext).getVisibility());
        String shown = ((TextView) activity.findViewById(R.id.textReactionTime)).getText().toString();
        // The time is shown with three decimals, such as 0.312; the message argument prints the
        // text when it does not match.
        assertTrue(shown, shown.matches("\\d+\\.\\d{3}"));
        activity.findViewById(R.id.buttonNext).performClick();
        idle(Duration.ofMillis(100));
        attempt();
        activity.findViewById(R.id.buttonNext).performClick();
        idle(Duration.ofMillis(100));
        attempt();
        // After the third attempt Next is gone and Submit is clicked instead.
        assertEquals(View.GONE, activity.findViewById(R.id.buttonNext).getVisibility());
        activity.findViewById(R.id.buttonSubmit).performClick();
        idle(Duration.ofMillis(100));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ReactionCaptureResult result = shadowOf(activity).getResultIntent()
                .getParcelableExtra(ReactionTimeCaptureActivity.EXTRA_REACTION_TEST_RESULT);
        // Times are checked just as positive, since the signal delay is not fixed by the test.
        assertTrue(result.getFirstCaptureResult().toNanos() > 0);
        assertTrue(result.getThirdCaptureResult().toNanos() > 0);
    }

    @Test
    public void lettingGoBeforeTheSignalCapturesNothing() {
        open();
        View target = activity.findViewById(R.id.layoutReactionCaptureTarget);
        touch(target, MotionEvent.ACTION_DOWN);
        // 500 ms is before the earliest signal at 1.5 seconds, so the release comes too soon.
        idle(Duration.ofMillis(500));
        touch(target, MotionEvent.ACTION_UP);
        // The full 10 seconds pass so that a signal or result arriving later would still be seen.
        idle(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textInstructionReleasedTooSoon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutContainerTestResult).getVisibility());
    }

    @Test
    public void theToolbarsCloseAsksThenEndsTheTest() {
        open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Close is a toolbar menu item, checked both as a visible item and as a shown view before
        // it is clicked.
        assertTrue(toolbar.getMenu().findItem(R.id.action_close).isVisible());
        View close = toolbar.findViewById(R.id.action_close);
        assertTrue(close.isShown());
        close.performClick();
        idle(Duration.ofMillis(500));

        // The exit confirmation is the latest dialog; its positive button carries the
        // lose-progress label.
        Button confirm = ShadowDialog.getLatestDialog().findViewById(R.id.buttonPositive);
        assertEquals(activity.getString(R.string.common_alert_exit_and_lose_progress_action), confirm.getText().toString());
        confirm.performClick();
        idle(Duration.ofMillis(500));
        // Confirming ends the activity with a cancelled result, so no result intent is read.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
