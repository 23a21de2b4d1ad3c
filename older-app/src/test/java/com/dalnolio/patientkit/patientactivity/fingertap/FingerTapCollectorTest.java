package com.dalnolio.patientkit.patientactivity.fingertap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.os.SystemClock;
import android.view.MotionEvent;

import backend.BackendServer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TappingIntervalResult;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientmonitoringapp.DalnolioApp;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two-finger tapping test, a timed active task: each hand's test ends by itself and the taps reach the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FingerTapCollectorTest {
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream systemOut;
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(BackendServer.loadData(), 3600);
        server.start(0);
        ((DalnolioApp) RuntimeEnvironment.getApplication()).setDebugURL("http://127.0.0.1:" + server.port());
        systemOut = System.out;
        System.setOut(new PrintStream(console, true));
    }

    @After
    public void stopServer() {
        System.setOut(systemOut);
        server.stop();
    }

    @Test
    public void bothHandsAreTimedAndTheirTapsAreSaved() throws Exception {
        String userId = signUp();
        ViewTaskActivity activity = Robolectric.buildActivity(FingerTapCollectorActivity.class, FingerTapCollectorActivity.newIntent())
                .setup().get();
        idle(Duration.ofMillis(100));
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
        idle(Duration.ofMillis(100));

        assertEquals("tapping.right", activity.getCurrentStep().getIdentifier());
        tap(activity, TappingIntervalResult.BUTTON_LEFT, 3);
        tap(activity, TappingIntervalResult.BUTTON_RIGHT, 2);
        idle(Duration.ofSeconds(21));
        assertEquals("tapping.left", activity.getCurrentStep().getIdentifier());
        tap(activity, TappingIntervalResult.BUTTON_LEFT, 4);
        idle(Duration.ofSeconds(21));
        assertEquals("conclusion", activity.getCurrentStep().getIdentifier());
        tap(activity, TappingIntervalResult.BUTTON_LEFT, 0);
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        waitFor(() -> !server.collection(userId, FingerTapPatientActivity.IDENTIFIER).isEmpty());
        ObjectNode saved = server.collection(userId, FingerTapPatientActivity.IDENTIFIER).values().iterator().next();
        JsonNode payload = BackendServer.JSON.readTree(saved.path("payload").asText());
        assertEquals(5, payload.path("rightHandTappingSize").asInt());
        assertEquals(4, payload.path("leftHandTappingSize").asInt());
    }

    /** Touches one of the step's two tap buttons the given number of times. */
    private static void tap(Activity activity, String button, int times) {
        if (times == 0) {
            return;
        }
        View view = activity.getWindow().getDecorView().findViewWithTag(button);
        assertNotNull("no " + button + " button", view);
        for (int i = 0; i < times; i++) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
            idle(Duration.ofMillis(50));
        }
    }

    /** Registers with the activation code and a verified phone number, and signs the app in as that user. */
    private String signUp() throws Exception {
        String phone = String.valueOf(5550000000L + (long) (Math.random() * 9999999));
        post("/registrations/phone", new JSONObject().put("name", "Jane Doe").put("activationCode", "ABCD1234")
                .put("localPhoneNumber", phone).put("countryCode", "+1"));
        Matcher matcher = Pattern.compile("Verification code for [^:]+: (\\d{6})").matcher(console.toString());
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        assertNotNull("no code was sent", code);
        Response verified = post("/accounts/validate/phone", new JSONObject().put("verificationCode", code)
                .put("localPhoneNumber", phone).put("countryCode", "+1"));
        JSONObject user = new JSONObject(verified.body().string());
        PatientKitApplication.storeUser(user.getString("userId"), user.getString("authToken"));
        return user.getString("userId");
    }

    private Response post(String path, JSONObject body) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
