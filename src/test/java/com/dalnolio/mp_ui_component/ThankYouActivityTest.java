/*
 * Opens ThankYouActivity with ComponentKoin started around each test, clicks btnDone, and checks
 * that the activity set RESULT_OK and is finishing.
 */
package com.dalnolio.mp_ui_component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import com.dalnolio.mp_ui_component.customview.thankyou.ThankYouActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The thank-you screen shown after an entry is saved: Done answers RESULT_OK and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThankYouActivityTest {
    @Before
    public void setUp() {
        ComponentKoin.start();
    }

    @After
    public void tearDown() {
        ComponentKoin.stop();
    }

    @Test
    public void doneAnswersOk() {
        ThankYouActivity activity = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        activity.findViewById(R.id.btnDone).performClick();
        // shadowOf reads the result code the activity passed to setResult.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
