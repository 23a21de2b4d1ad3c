package com.dalnolio.patientkit.patientactivity.symptom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import backend.BackendServer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.AnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ChoiceAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientmonitoringapp.DalnolioApp;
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

/** The symptom form: the symptoms chosen reach the backend stand-in, one model each. */
@RunWith(RobolectricTestRunner.class)
public class SymptomTaskActivityTest {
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
    public void theChosenSymptomsAreSavedOneModelEach() throws Exception {
        String userId = signUp();
        QuestionStep question = new QuestionStep("symptoms", "How do you feel today?", new ChoiceAnswerFormat(
                AnswerFormat.ChoiceAnswerStyle.MultipleChoice,
                new Choice<>("Headache", "Headache"), new Choice<>("Nausea", "Nausea"), new Choice<>("Fatigue", "Fatigue")));
        question.setOptional(false);
        OrderedTask task = new OrderedTask("symptoms", question);
        SymptomTaskActivity activity = Robolectric.buildActivity(SymptomTaskActivity.class,
                SymptomTaskActivity.newIntent(RuntimeEnvironment.getApplication(), task, "symptom")).setup().get();
        idle(Duration.ofMillis(100));

        ViewGroup choices = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mpk_rsb_survey_content_container)).getChildAt(0);
        ((CheckBox) choices.getChildAt(0)).setChecked(true);
        ((CheckBox) choices.getChildAt(2)).setChecked(true);
        activity.findViewById(R.id.mpk_rsb_submit_bar_positive).performClick();

        waitFor(() -> server.collection(userId, "symptom").size() == 2);
        String saved = server.collection(userId, "symptom").values().toString();
        assertTrue(saved, saved.contains("Headache"));
        assertTrue(saved, saved.contains("Fatigue"));
        assertFalse(saved, saved.contains("Nausea"));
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
