package com.dalnolio.patientkit.thirdparty.researchstack.task.stroop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.task.stroop.ui.StroopActivity;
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

/** The Stroop game: answering each word with the colour of its ink saves every answer to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StroopCollectorTest {
    private static final int[] INKS = {android.graphics.Color.RED, android.graphics.Color.GREEN, android.graphics.Color.BLUE, android.graphics.Color.YELLOW};
    private static final int[] BUTTONS = {R.id.mpk_btn_0, R.id.mpk_btn_1, R.id.mpk_btn_2, R.id.mpk_btn_3};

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
    public void answeringWithTheInkColourSavesEveryQuestionAsRight() throws Exception {
        String userId = signUp();
        ViewTaskActivity activity = Robolectric.buildActivity(StroopActivity.class, StroopActivity.newIntent()).setup().get();
        idle(Duration.ofMillis(100));
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();
            idle(Duration.ofMillis(100));
        }
        idle(Duration.ofSeconds(6));
        assertEquals(StroopPatientActivity.IDENTIFIER, activity.getCurrentStep().getIdentifier());

        for (int question = 0; question < StroopActivity.NO_OF_QUESTIONS; question++) {
            int ink = ((TextView) activity.findViewById(R.id.mpk_rsb_color)).getCurrentTextColor();
            int answer = 0;
            while (INKS[answer] != ink) {
                answer++;
            }
            activity.findViewById(BUTTONS[answer]).performClick();
            idle(Duration.ofMillis(400));
        }
        assertEquals("conclusion", activity.getCurrentStep().getIdentifier());
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        waitFor(() -> !server.collection(userId, StroopPatientActivity.IDENTIFIER).isEmpty());
        ObjectNode saved = server.collection(userId, StroopPatientActivity.IDENTIFIER).values().iterator().next();
        JsonNode answers = BackendServer.JSON.readTree(saved.path("payload").asText()).path("results").path("Stroop").path("samples");
        assertEquals(StroopActivity.NO_OF_QUESTIONS, answers.size());
        for (JsonNode answer : answers) {
            assertEquals(answer.path("color").asText(), answer.path("colorSelected").asText());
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
