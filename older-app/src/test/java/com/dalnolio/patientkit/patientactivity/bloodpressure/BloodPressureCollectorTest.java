package com.dalnolio.patientkit.patientactivity.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.BackendServer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientmonitoringapp.DalnolioApp;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.shadows.ShadowToast;

/** The blood pressure form, a form collector: a valid reading reaches the backend stand-in, a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureCollectorTest {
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
    public void aReadingWithHeartRateIsSavedWithEachValueUnderItsName() throws Exception {
        String userId = signUp();
        Activity activity = Robolectric.buildActivity(BloodPressureCollectorActivity.class).setup().get();
        enter(activity, "120", "80", "72");
        done(activity);

        waitFor(() -> !server.collection(userId, "bloodpressure").isEmpty());
        ObjectNode saved = server.collection(userId, "bloodpressure").values().iterator().next();
        assertEquals("120.0", saved.path("systolic").asText());
        assertEquals("80.0", saved.path("diastolic").asText());
        assertEquals(72, saved.path("heartRate").asInt());
    }

    @Test
    public void aDiastolicAboveTheSystolicOrAValueOutOfRangeIsNotSent() throws Exception {
        String userId = signUp();
        Activity activity = Robolectric.buildActivity(BloodPressureCollectorActivity.class).setup().get();
        enter(activity, "80", "120", "");
        done(activity);
        assertEquals(activity.getString(R.string.mpk_blood_pressure_invalid_data), ShadowToast.getTextOfLatestToast());

        enter(activity, "260", "80", "");
        done(activity);
        assertEquals(activity.getString(R.string.mpk_blood_pressure_incorrect_value_range), ShadowToast.getTextOfLatestToast());

        enter(activity, "120", "80", "300");
        done(activity);
        assertEquals(activity.getString(R.string.mpk_blood_pressure_incorrect_value_range_for_heart_rate), ShadowToast.getTextOfLatestToast());

        idle(Duration.ofSeconds(1));
        assertTrue(server.collection(userId, "bloodpressure").isEmpty());
    }

    /** Types the systolic, diastolic and heart rate into the form's three number rows. */
    private static void enter(Activity activity, String systolic, String diastolic, String heartRate) {
        List<View> fields = new ArrayList<>();
        collect(activity.findViewById(R.id.profile_list_view), EditText.class, fields);
        assertEquals(3, fields.size());
        ((EditText) fields.get(0)).setText(systolic);
        ((EditText) fields.get(1)).setText(diastolic);
        ((EditText) fields.get(2)).setText(heartRate);
        idle(Duration.ofMillis(100));
    }

    /** Taps the toolbar's Done action. */
    private static void done(Activity activity) {
        View text = activity.findViewById(R.id.text_view);
        assertNotNull("no Done action", text);
        ((View) text.getParent()).performClick();
        idle(Duration.ofMillis(100));
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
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
