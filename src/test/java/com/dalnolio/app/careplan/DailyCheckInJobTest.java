package com.dalnolio.app.careplan;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.dalnolio.app.R;
import com.dalnolio.app.dailycheckin.ui.activity.DailyCheckInActivity;
import com.dalnolio.mp_ui_component.customview.thankyou.ThankYouActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily check-in as the module screen opens it: welcome, the exposure question, sent, then thank-you. */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckInJobTest {
    private CarePlanStandIn standIn;

    @Before
    public void start() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
    }

    @After
    public void stop() {
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void anAnswerIsSentAndThanked() throws Exception {
        DailyCheckInActivity checkIn = Robolectric.buildActivity(DailyCheckInActivity.class,
                DailyCheckInActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        waitFor("the welcome page", () -> checkIn.findViewById(R.id.btnNextDailyCheckInWelcome) != null);
        checkIn.findViewById(R.id.btnNextDailyCheckInWelcome).performClick();

        // The options are added after the page appears, so the wait needs a child count above zero
        // and not only the group itself.
        waitFor("the question", () -> {
            RadioGroup options = checkIn.findViewById(R.id.radioGroupOptions);
            return options != null && options.getChildCount() > 0;
        });
        RadioGroup options = checkIn.findViewById(R.id.radioGroupOptions);
        ((RadioButton) options.getChildAt(options.getChildCount() - 1)).setChecked(true);
        // The checked answer must leave Finish enabled before it is clicked.
        assertTrue(checkIn.findViewById(R.id.btnFinishDailyCheckIn).isEnabled());
        checkIn.findViewById(R.id.btnFinishDailyCheckIn).performClick();

        waitFor("the sent check-in", () -> standIn.results("Covid19DailyCheckIn").size() == 1);
        // A one-slot array lets the assertion read the intent that the polling lambda found,
        // because a lambda cannot assign a captured local variable.
        Intent[] thanks = new Intent[1];
        waitFor("the thank-you screen", () -> (thanks[0] = nextStarted(checkIn)) != null);
        assertEquals(ThankYouActivity.class.getName(), thanks[0].getComponent().getClassName());
    }
}
