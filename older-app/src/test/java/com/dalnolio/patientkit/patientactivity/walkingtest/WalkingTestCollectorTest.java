package com.dalnolio.patientkit.patientactivity.walkingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewTaskActivity;
import com.dalnolio.patientmonitoringapp.configuration.ConfigurationActivity;
import com.dalnolio.patientmonitoringapp.DalnolioApp;
import com.fasterxml.jackson.databind.JsonNode;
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

/** The six-minute walk of a configured app: the walk and the rest end by themselves and the walk is saved under the activity's service. */
@RunWith(RobolectricTestRunner.class)
public class WalkingTestCollectorTest {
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
    public void theWalkAndTheRestEndByThemselvesAndTheWalkIsSaved() throws Exception {
        String userId = signUp();
        server.collection(userId, "consent").put("consent", BackendServer.JSON.createObjectNode().put("firstName", "Jane").put("lastName", "Doe"));
        Robolectric.buildActivity(ConfigurationActivity.class).setup();
        waitFor(() -> PatientKitApplication.getConfigurationSession() != null);
        String service = new WalkingTestPatientActivity().getChartServiceIdentifier();

        ViewTaskActivity activity = Robolectric.buildActivity(WalkingTestActivity.class, WalkingTestActivity.newIntent()).setup().get();
        for (int i = 0; i < 2; i++) {
            idle(Duration.ofMillis(100));
            activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
        }
        idle(Duration.ofSeconds(6));
        assertEquals("walking", activity.getCurrentStep().getIdentifier());
        idle(Duration.ofSeconds(361));
        idle(Duration.ofSeconds(181));
        assertEquals("conclusion", activity.getCurrentStep().getIdentifier());
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        waitFor(() -> !server.collection(userId, service).isEmpty());
        ObjectNode saved = server.collection(userId, service).values().iterator().next();
        // no pedometer here: the walk is saved with nothing counted
        JsonNode summary = BackendServer.JSON.readTree(saved.path("summary").asText());
        assertEquals(0f, Float.parseFloat(summary.path(WalkingTest.DISTANCE_JSON_FIELD_NAME).asText()), 0f);
        assertEquals(0f, Float.parseFloat(summary.path(WalkingTest.STEPS_JSON_FIELD_NAME).asText()), 0f);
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
