package com.dalnolio.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendServer;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.mp_utils.PreferencesManager;
import java.io.InputStream;
import java.time.Duration;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric the way Android would and prints what the screen shows (README: the start
 * command). It is not a test of the suite: run it with {@code -Dtest=StartApp}.
 */
public class StartApp {
    private static final int MOST_SCREENS = 6;

    @Test
    public void start() throws Exception {
        String manifest = manifestText();
        String packageName = find(manifest, "package=\"([^\"]+)\"");
        for (String name : new String[] {find(manifest, "<application[^>]*android:name=\"([^\"]+)\""),
                find(manifest, "<activity[^>]*android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*<action android:name=\"android.intent.action.MAIN\"")}) {
            String className = name.startsWith(".") ? packageName + name : name;
            try {
                Class.forName(className);
            } catch (ClassNotFoundException e) {
                System.out.println("The app stops at its start: " + className
                        + " is not in the build yet (it waits in src/pending/java).");
                return;
            }
        }
        Result result = JUnitCore.runClasses(Screens.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("The app stops here: " + failure.getTrace());
        }
        assertTrue("the app did not start", result.wasSuccessful());
    }

    /** Creates the manifest's Application, launches the launcher activity and follows what it opens. */
    @RunWith(RobolectricTestRunner.class)
    public static class Screens {
        @Test
        @SuppressWarnings("unchecked")
        public void show() throws Exception {
            Application application = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + application.getClass().getName());
            // The app reaches the backend stand-in, started on a free loopback port, through its base-URL setting.
            BackendServer server = new BackendServer(BackendServer.loadData(), 3600);
            server.start(0);
            new PreferencesManager(application).setBaseUrl(server.baseUrl());
            CarePlanStandIn.online(application);
            try {
                Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
                for (int screen = 0; screen < MOST_SCREENS && intent != null && intent.getComponent() != null; screen++) {
                    Class<? extends Activity> activityClass =
                            (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                    Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                    System.out.println("Screen: " + activityClass.getName() + (activity.isFinishing() ? " (finishing)" : ""));
                    printTexts(activity.getWindow().getDecorView());
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            } finally {
                server.stop();
            }
        }

        private static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }

    private static String manifestText() throws Exception {
        Properties config = new Properties();
        try (InputStream in = StartApp.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(config.getProperty("android_merged_manifest"))), "UTF-8");
    }

    private static String find(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }
}
