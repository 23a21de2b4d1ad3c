/*
 * Runs the waist to height screen under Robolectric from its start screen, pressing Manual entry
 * before each test. Measurements are typed into the input views, and the main looper is idled so
 * validation runs and Next's state can be checked. The valid case goes on to the result screen and
 * reads the BodyResult returned with RESULT_OK; the other tests check which inputs keep or turn
 * Next off. The test asking about the camera way builds a fresh activity and presses Next on the
 * start screen instead. Koin's global context is stopped after each test.
 */
package com.dalnolio.app.ui.feature.weisttoheight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.dalnolio.app.R;
import com.dalnolio.app.ui.feature.weisttoheight.ui.WeistToHeightActivity;
import com.dalnolio.mp_model.weist_to_height.BodyResult;
import com.dalnolio.mp_ui_kit.basiccomponent.textinput.TextInputView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Waist to height by hand: from the start screen to the result the questionnaire gets back. */
@RunWith(RobolectricTestRunner.class)
public class WeistToHeightManualEntryTest {
    private Application app;
    private WeistToHeightActivity activity;

    @Before
    public void openManualEntry() {
        app = RuntimeEnvironment.getApplication();
        // Built with no extra argument, the start screen as the questionnaire opens it.
        activity = Robolectric.buildActivity(WeistToHeightActivity.class, WeistToHeightActivity.Companion.getIntent(app, null))
                .setup().get();
        activity.findViewById(R.id.btnManualEntry).performClick();
        // Idling runs the navigation that Manual entry posted to the main thread.
        idle();
    }

    @After
    public void stopKoin() {
        // Stops the global Koin context after each test, so none of its instances carry into the
        // next test.
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void enteredMeasurementsReachTheResult() {
        enter(80, 90, 180);
        // 80, 90 and 180 are all in range, and the waist is below the height, so Next is on.
        assertTrue(activity.findViewById(R.id.btnNext).isEnabled());

        activity.findViewById(R.id.btnNext).performClick();
        idle();
        assertEquals(app.getString(R.string.bvi_result_title),
                ((TextView) activity.findViewById(R.id.tvBviStartPageTitle)).getText().toString());

        // Next on the result screen finishes the activity with the result for the caller.
        activity.findViewById(R.id.btnNext).performClick();
        ShadowActivity shadow = shadowOf((Activity) activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        BodyResult result = shadow.getResultIntent().getParcelableExtra(WeistToHeightActivity.EXTRA_BVI_TEST_RESULT);
        assertEquals(Integer.valueOf(90), result.getWaistCircumference());
        // The ratio is waist over height: 90 / 180 = 0.5.
        assertEquals(0.5f, result.getWaistHipRatio(), 1e-6f);
        assertEquals(180.0, result.getHeight(), 0.0);
        assertEquals(80.0, result.getWeight(), 0.0);
    }

    @Test
    public void nextStaysOffForOutOfRangeOrWaistAboveHeight() {
        // Height 300 is out of range while the other two values are the valid ones above.
        enter(80, 90, 300);
        assertFalse(activity.findViewById(R.id.btnNext).isEnabled());

        // The waist of 140 is above the height of 130, and the waist field shows the validation
        // message.
        enter(80, 140, 130);
        assertFalse(activity.findViewById(R.id.btnNext).isEnabled());
        assertEquals(app.getString(R.string.validation_weist_circumference),
                String.valueOf(((TextInputView) activity.findViewById(R.id.tivWeistCircumference)).getError()));

        // Weight 20 is out of range.
        enter(20, 90, 180);
        assertFalse(activity.findViewById(R.id.btnNext).isEnabled());
    }

    /** The camera way's weight and height: a field emptied or given a decimal turns Next off again. */
    @Test
    public void nextTurnsOffForAClearedOrDecimalWeightOrHeight() {
        activity = Robolectric.buildActivity(WeistToHeightActivity.class, WeistToHeightActivity.Companion.getIntent(app, null))
                .setup().get();
        // Next on the start screen, not Manual entry, leads to the weight and height fields of the
        // camera way.
        activity.findViewById(R.id.btnNext).performClick();
        idle();
        TextInputView weight = activity.findViewById(R.id.tivWeight);
        TextInputView height = activity.findViewById(R.id.tivHeight);
        // Each row is weight, height, and whether Next should be on; every failing row follows a
        // passing one, so each check sees Next turn off again.
        String[][] entries = {{"80", "180", "true"}, {"80", "", "false"}, {"80", "180", "true"}, {"", "180", "false"},
                {"80", "180", "true"}, {"72.5", "180", "false"}};
        for (String[] entry : entries) {
            weight.setText(entry[0]);
            height.setText(entry[1]);
            idle();
            // The row's values are the assertion message, naming the row that failed.
            assertEquals(String.join(" ", entry), Boolean.parseBoolean(entry[2]), activity.findViewById(R.id.btnNext).isEnabled());
        }
    }

    private void enter(int weight, int waist, int height) {
        ((TextInputView) activity.findViewById(R.id.tivWeight)).setText(String.valueOf(weight));
        ((TextInputView) activity.findViewById(R.id.tivWeistCircumference)).setText(String.valueOf(waist));
        ((TextInputView) activity.findViewById(R.id.tivHeight)).setText(String.valueOf(height));
        // A single idle after all three fields are set lets validation run before Next is read.
        idle();
    }

    private static void idle() {
        // Runs the main looper's tasks that are due now, without moving its clock ahead.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
