/*
 * Builds NoConnectionActivity on its own under a plain Application. ComponentKoin starts a Koin
 * graph before each test and stops it after. Each test clicks one of the two buttons, then reads
 * the result code and whether the activity is finishing from Robolectric's shadow. Nothing else
 * from the app is set up, so the screen has only that Koin graph to work with.
 */
package com.dalnolio.mp_ui_component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** The no-connection screen: Retry answers RESULT_OK, Close answers RESULT_CANCELED, and both close it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoConnectionActivityTest {
    @Before
    public void setUp() {
        ComponentKoin.start();
    }

    @After
    public void tearDown() {
        ComponentKoin.stop();
    }

    @Test
    public void retryAnswersOk() {
        // setup() takes the activity to resumed, so its buttons exist and can be clicked.
        NoConnectionActivity activity = Robolectric.buildActivity(NoConnectionActivity.class).setup().get();
        activity.findViewById(R.id.btnRetry).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // isFinishing is true once finish() has been called. Robolectric does not go on to destroy
        // the activity by itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeAnswersCanceled() {
        NoConnectionActivity activity = Robolectric.buildActivity(NoConnectionActivity.class).setup().get();
        activity.findViewById(R.id.ivClose).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertTrue(activity.isFinishing());
    }
}
