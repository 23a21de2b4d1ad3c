package com.dalnolio.app.ui.feature.numeric.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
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
 * Numeric memory as a questionnaire opens it: countdown, the number shown, typed back on the keypad; a correct
 * 4-digit round moves on to 5 digits, a wrong one ends the test and Done returns the 4 recalled digits.
 */
@RunWith(RobolectricTestRunner.class)
public class NumericMemoryCaptureTest {
    private static final int[] DIGIT_BUTTONS = {R.id.buttonZero, R.id.buttonOne, R.id.buttonTwo, R.id.buttonThree,
            R.id.buttonFour, R.id.buttonFive, R.id.buttonSix, R.id.buttonSeven, R.id.buttonEight, R.id.buttonNine};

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
        for (int i = 0; i < 600; i++) {
            T view = activity.findViewById(id);
            if (view != null) return view;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("not shown: " + ((NavHostFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentNav)).getNavController().getCurrentDestination());
    }

    /** Waits out the countdown, reads the number shown and waits until it is hidden and the keypad shows. */
    private String roundNumber() {
        String shown = this.<TextView>await(R.id.textNumberToRecall).getText().toString();
        await(R.id.layoutNumericKeyboard);
        return shown;
    }

    private void type(String number) {
        for (char digit : number.toCharArray()) {
            activity.findViewById(DIGIT_BUTTONS[digit - '0']).performClick();
        }
        activity.findViewById(R.id.buttonDone).performClick();
        idle(1);
    }

    @Test
    public void aMissedFiveDigitNumberScoresFour() {
        // the progress bars animate; paused frames keep them from running the clock through the countdowns
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(NumericMemoryCaptureActivity.class,
                NumericMemoryCaptureActivity.Companion.getIntent(RuntimeEnvironment.getApplication())).setup().get();

        String first = roundNumber();
        assertEquals(4, first.length());
        type(first);
        activity.findViewById(R.id.buttonNextDigits).performClick();

        String second = roundNumber();
        assertEquals(5, second.length());
        type((second.charAt(0) == '9' ? "0" : "9") + second.substring(1));
        assertTrue(((TextView) activity.findViewById(R.id.textForgottenDigitsValue)).getText().toString().contains(second));
        activity.findViewById(R.id.buttonDone).performClick();
        idle(1);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(4, shadow.getResultIntent().getIntExtra(NumericMemoryCaptureActivity.EXTRA_NUMERIC_MEMORY_RESULT, -1));
        assertTrue(activity.isFinishing());
    }
}
