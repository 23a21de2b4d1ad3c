/*
 * Shows a small DestructiveConfirmationDialogFragment subclass on a bare AppCompatActivity and
 * clicks its buttons. DeleteDialog supplies the title and button texts and counts calls to each
 * action, so a test can see which action ran and how often. KitKoin is started first, and the main
 * looper is idled after show and after each click so the fragment transactions have run before
 * anything is checked.
 */
package com.dalnolio.mp_ui_kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.dalnolio.mp_ui_kit.basiccomponent.base.DestructiveConfirmationDialogFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A destructive confirmation sheet shows its texts and runs the action only on the positive button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmationDialogFragmentTest {
    /**
     * Public and static, so the fragment manager can recreate it through its no-argument
     * constructor.
     */
    public static class DeleteDialog extends DestructiveConfirmationDialogFragment {
        /**
         * Counts calls to onConfirmClicked; a test expects exactly one after a positive click.
         */
        int confirmed;
        int cancelled;

        /**
         * No subtitle is supplied, which is why tvSubtitle is expected to be GONE.
         */
        @Override protected Integer getTitleTextResId() { return R.string.common_alert_retake_and_lose_progress_title; }
        @Override protected int getPositiveButtonTextResId() { return R.string.common_action_retry; }
        @Override protected int getNegativeButtonTextResId() { return R.string.common_action_edit; }
        @Override protected void onConfirmClicked() { confirmed++; }
        @Override protected void onCancelClicked() { cancelled++; }
    }

    private AppCompatActivity activity;
    private DeleteDialog dialog;

    @Before
    public void setUp() {
        KitKoin.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog = new DeleteDialog();
        dialog.show(activity.getSupportFragmentManager(), "delete");
        // show commits its transaction asynchronously, and idling the main looper runs it so that
        // requireDialog finds a dialog.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        KitKoin.stop();
    }

    private View view(int id) {
        return dialog.requireDialog().findViewById(id);
    }

    @Test
    public void positiveButtonConfirmsAndCloses() {
        assertEquals("If you retake now, the progress you made will be lost.", ((TextView) view(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, view(R.id.tvSubtitle).getVisibility());
        view(R.id.buttonPositive).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, dialog.confirmed);
        assertEquals(0, dialog.cancelled);
        // The fragment is no longer added, so the positive button also dismissed the sheet.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void negativeButtonOnlyCancels() {
        view(R.id.buttonNegative).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, dialog.confirmed);
        assertEquals(1, dialog.cancelled);
        // Either state counts as closed: removal under way, or already gone.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }
}
