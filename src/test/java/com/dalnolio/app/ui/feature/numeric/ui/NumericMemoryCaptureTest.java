/*
 * Runs the numeric memory activity under Robolectric with animation frames paused, waiting for
 * each screen by polling for its view while advancing the main looper. A round is read from the
 * shown number, typed back through the keypad's digit keys and confirmed with Done; key lookup
 * needs the keypad, which roundNumber waits for, so a round must be read before it is typed. The
 * layout test checks key order and grid positions, and the scoring test plays one correct and one
 * wrong round and reads the returned score.
 */
package com.dalnolio.app.ui.feature.numeric.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import com.dalnolio.app.R;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Numeric memory as a questionnaire opens it: countdown, the number shown, typed back on the keys that read its digits
 * (1–9 and 0, three to a row); a correct 4-digit round moves on to 5 digits, a wrong one ends the test and Done
 * returns the 4 recalled digits.
 */
@RunWith(RobolectricTestRunner.class)
public class NumericMemoryCaptureTest {
    /**
     * Set by open and read by every helper, so open must run first in each test.
     */
    private Activity activity;

    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper in steps of 100 ms until the view is shown. */
    private <T extends View> T await(int id) {
        // 600 steps of 100 ms give a view up to 60 seconds of looper time to appear before the
        // test fails.
        for (int i = 0; i < 600; i++) {
            T view = activity.findViewById(id);
            if (view != null) return view;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The failure names the navigation destination the activity stopped on, showing which
        // screen was reached instead.
        throw new AssertionError("not shown: " + ((NavHostFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentNav)).getNavController().getCurrentDestination());
    }

    /** Waits out the countdown, reads the number shown and waits until it is hidden and the keypad shows. */
    private String roundNumber() {
        String shown = this.<TextView>await(R.id.textNumberToRecall).getText().toString();
        // The number is read before waiting for the keypad, while the number view is still there
        // to be found.
        await(R.id.layoutNumericKeyboard);
        return shown;
    }

    /** The keypad's key that reads this digit. */
    private View key(char digit) {
        GridLayout keypad = activity.findViewById(R.id.layoutNumericKeyboard);
        for (int i = 0; i < keypad.getChildCount(); i++) {
            View child = keypad.getChildAt(i);
            // The first child whose text equals the digit is returned, so a missing digit fails
            // and a duplicate label would hide the later key.
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(String.valueOf(digit))) {
                return child;
            }
        }
        throw new AssertionError("no key reads " + digit);
    }

    private void type(String number) {
        for (char digit : number.toCharArray()) {
            key(digit).performClick();
        }
        // Done submits the typed digits; the one-second idle lets the next screen appear before
        // the test goes on.
        activity.findViewById(R.id.buttonDone).performClick();
        idle(1);
    }

    private void open() {
        // the progress bars animate; paused frames keep them from running the clock through the countdowns
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(NumericMemoryCaptureActivity.class,
                NumericMemoryCaptureActivity.Companion.getIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @Test
    public void theKeypadReadsItsDigitsThreeToARow() {
        open();
        roundNumber();
        idle(1);
        GridLayout keypad = activity.findViewById(R.id.layoutNumericKeyboard);
        for (int i = 0; i < 10; i++) {
            TextView key = (TextView) keypad.getChildAt(i);
            assertEquals("1234567890".substring(i, i + 1), key.getText().toString());
            // i - i % 3 is the first key of the same row and i % 3 the key in the first row of the
            // same column: key 5 at index 4 shares its top with index 3 and its left with index 1,
            // and key 0 at index 9 opens a fourth row under the first column.
            assertEquals(keypad.getChildAt(i - i % 3).getTop(), key.getTop());
            assertEquals(keypad.getChildAt(i % 3).getLeft(), key.getLeft());
        }
        assertTrue(keypad.getChildAt(0).getLeft() < keypad.getChildAt(1).getLeft());
        assertTrue(keypad.getChildAt(1).getLeft() < keypad.getChildAt(2).getLeft());
        assertTrue(keypad.getChildAt(2).getRight() <= keypad.getWidth());
        assertTrue(keypad.getChildAt(3).getTop() > keypad.getChildAt(0).getTop());
    }

    @Test
    public void aMissedFiveDigitNumberScoresFour() {
        open();

        String first = roundNumber();
        assertEquals(4, first.length());
        type(first);
        // A correct 4-digit round offers the next length, which the test takes.
        activity.findViewById(R.id.buttonNextDigits).performClick();

        String second = roundNumber();
        assertEquals(5, second.length());
        // Swaps the first digit for 9, or for 0 when it is already 9, so the typed number always
        // differs: 51234 is typed as 91234.
        type((second.charAt(0) == '9' ? "0" : "9") + second.substring(1));
        // The missed number is shown back on the result screen.
        assertTrue(((TextView) activity.findViewById(R.id.textForgottenDigitsValue)).getText().toString().contains(second));
        activity.findViewById(R.id.buttonDone).performClick();
        idle(1);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The -1 default makes a missing extra fail instead of reading as 0; the score is 4, the
        // last length recalled.
        assertEquals(4, shadow.getResultIntent().getIntExtra(NumericMemoryCaptureActivity.EXTRA_NUMERIC_MEMORY_RESULT, -1));
        assertTrue(activity.isFinishing());
    }
}
