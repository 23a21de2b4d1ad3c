/*
 * Builds the messaging service with Robolectric, hands it a data message shaped like Firebase's
 * extras bundle, and reads what it posted from the shadow NotificationManager. The first test
 * follows the notification's content intent down to its saved intents. These start with the splash
 * screen and end with the module input screen for the message's module. The second test drops the
 * module id and expects no notification at all. Koin's global context is stopped after each test
 * so that the next one does not find it already started.
 */
package com.dalnolio.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.dalnolio.app.SplashActivity;
import com.dalnolio.app.ui.activity.ModuleInputActivity;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A reminder push reaching the app's messaging service posts a notification whose tap opens the reminder's module. */
@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {

    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    /** The extras of a data message as Firebase delivers them, with the reminder's keys. */
    private static RemoteMessage reminder(String moduleId) {
        Bundle extras = new Bundle();
        extras.putString("from", "1234567890");
        extras.putString("google.message_id", "0:1");
        extras.putString("click_action", "REMINDER_OPEN_MODULE");
        extras.putString("title", "Time to take your temperature");
        extras.putString("body", "Your daily reading");
        // A null id leaves the key out entirely, which is the case the second test checks.
        if (moduleId != null) {
            extras.putString("moduleId", moduleId);
        }
        extras.putString("moduleConfigId", "config-1");
        return new RemoteMessage(extras);
    }

    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aReminderPostsANotificationThatOpensItsModule() {
        // create() runs the service's onCreate before the message is delivered, as the platform
        // would.
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(reminder("Temperature"));

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Time to take your temperature", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A pending intent built for a stack records every intent in it; the first is the root,
        // and the last is the screen the tap lands on.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(SplashActivity.class.getName(), stack[0].getComponent().getClassName());
        Intent module = stack[stack.length - 1];
        assertEquals(ModuleInputActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("Temperature", module.getStringExtra(ModuleInputActivity.KEY_MODULE_ID));
    }

    @Test
    public void aReminderWithoutAModulePostsNothing() {
        Robolectric.buildService(FcmService.class).create().get().onMessageReceived(reminder(null));

        assertTrue(posted().isEmpty());
    }
}
