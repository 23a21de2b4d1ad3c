/*
 * JUnit rule: before each test it starts a BackendServer, points the app at its port, captures
 * System.out, and signs up and signs in a new user by reading the verification code the server
 * prints. After each test it restores System.out and stops the server. Tests read server and
 * userId directly, and call lastSentCode or lastSentLink to pick up later messages from the same
 * captured output. Other test classes use its waitFor as a static import.
 */
package com.dalnolio.patientkit.patientactivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import backend.BackendServer;
import com.dalnolio.patientkit.common.PatientKitApplication;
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
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** A test rule: the backend stand-in on a free loopback port, and the app signed in as a new user. */
public class SignedInBackend extends ExternalResource {
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream systemOut;
    /**
     * Public so tests can read the signed-in user's collections on the server.
     */
    public BackendServer server;
    public String userId;

    @Override
    protected void before() throws Exception {
        server = new BackendServer(BackendServer.loadData(), 3600);
        server.start(0);
        ((DalnolioApp) RuntimeEnvironment.getApplication()).setDebugURL("http://127.0.0.1:" + server.port());
        systemOut = System.out;
        // Capture must begin before the registration request, or the verification line would go to
        // the real console.
        System.setOut(new PrintStream(console, true));
        String phone = String.valueOf(5550000000L + (long) (Math.random() * 9999999));
        post("/registrations/phone", new JSONObject().put("name", "Jane Doe").put("activationCode", "ABCD1234")
                .put("localPhoneNumber", phone).put("countryCode", "+1"));
        Matcher code = Pattern.compile("Verification code for [^:]+: (\\d{6})").matcher(console.toString());
        // The first match is taken here. The buffer is new for each rule instance, so that match
        // belongs to this registration.
        assertTrue("no code was sent", code.find());
        // post returns the response body as a string, which is parsed here for the user id and the
        // token.
        JSONObject user = new JSONObject(post("/accounts/validate/phone", new JSONObject().put("verificationCode", code.group(1))
                .put("localPhoneNumber", phone).put("countryCode", "+1")));
        userId = user.getString("userId");
        PatientKitApplication.storeUser(userId, user.getString("authToken"));
        // Confirms the session owner is set before the test body runs.
        assertNotNull(PatientKitApplication.getSessionOwnerUser());
    }

    @Override
    protected void after() {
        System.setOut(systemOut);
        server.stop();
    }

    private String post(String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** The last verification code the stand-in printed, or null. */
    public String lastSentCode() {
        return lastPrinted("Verification code for [^:]+: (\\d{6})");
    }

    /** The link of the last email verification message the stand-in printed, or null. */
    public String lastSentLink() {
        return lastPrinted("Verification link for [^:]+: (\\S+)");
    }

    /**
     * Scans the whole captured output and keeps the first group of the last match, so the newest
     * message wins. Returns null when nothing matched.
     */
    private String lastPrinted(String line) {
        Matcher printed = Pattern.compile(line).matcher(console.toString());
        String last = null;
        while (printed.find()) {
            last = printed.group(1);
        }
        return last;
    }

    /** Runs the main looper until the condition holds (at most ten seconds). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The same ten-second wall-clock poll as in the other tests, but each round advances the
        // main looper by 50 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
