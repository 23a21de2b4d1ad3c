/*
 * Registers and validates a phone account against a local BackendServer, then drives
 * CareProviderRestAPIHelper through listing, assigning and de-assigning a care provider for that
 * user. Each helper call reports through a FutureCallback that writes into an AtomicReference.
 * waitFor polls that reference while advancing the Robolectric main looper, so callbacks posted
 * there can run. signIn must finish before the test: it points the app at the server and stores
 * the user the helper calls act for. stopServer puts System.out back and stops the server.
 */
package com.dalnolio.patientkit.careprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import backend.BackendServer;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientmonitoringapp.DalnolioApp;
import com.google.common.util.concurrent.FutureCallback;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Care providers against the backend stand-in: the list, authorising one, deauthorising it. */
@RunWith(RobolectricTestRunner.class)
public class CareProvidersTest {
    /**
     * Collects everything printed once signIn swaps System.out, so the verification code the
     * server prints can be read back from it.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream systemOut;
    private BackendServer server;
    private String userId;

    @Before
    public void signIn() throws Exception {
        // The server's port is always read back through server.port() afterwards, for both the
        // app's debug URL and the test's own requests, rather than being fixed here.
        server = new BackendServer(BackendServer.loadData(), 3600);
        server.start(0);
        ((DalnolioApp) RuntimeEnvironment.getApplication()).setDebugURL("http://127.0.0.1:" + server.port());
        // The real System.out is kept so stopServer can restore it; the replacement stream
        // autoflushes, so console holds each printed line as soon as it is written.
        systemOut = System.out;
        System.setOut(new PrintStream(console, true));
        // Adds a random offset below 9999999 to 5550000000, so repeated runs are unlikely to
        // register the same number twice.
        String phone = String.valueOf(5550000000L + (long) (Math.random() * 9999999));
        post("/registrations/phone", new JSONObject().put("name", "Jane Doe").put("activationCode", "ABCD1234")
                .put("localPhoneNumber", phone).put("countryCode", "+1"));
        // The match runs only after the registration post has returned; it takes the six digits
        // after the colon, and validation fails the test if no such line was printed.
        Matcher code = Pattern.compile("Verification code for [^:]+: (\\d{6})").matcher(console.toString());
        assertTrue("no code was sent", code.find());
        JSONObject user = new JSONObject(post("/accounts/validate/phone", new JSONObject().put("verificationCode", code.group(1))
                .put("localPhoneNumber", phone).put("countryCode", "+1")).body().string());
        // userId is kept for the helper calls below; storeUser records it with the token before
        // any helper call is made.
        userId = user.getString("userId");
        PatientKitApplication.storeUser(userId, user.getString("authToken"));
    }

    @After
    public void stopServer() {
        System.setOut(systemOut);
        server.stop();
    }

    @Test
    public void aCareProviderAuthorisedThenDeauthorised() throws Exception {
        // A fresh user sees all four providers from the loaded data but has none assigned, so the
        // later counts start from zero.
        List<CareProvider> all = list(true);
        assertEquals(4, all.size());
        assertTrue(list(false).isEmpty());
        CareProvider chosen = all.get(1);

        AtomicReference<String> authorised = new AtomicReference<>();
        // The outcome string is "done" or "failed " plus the throwable, so a failed call shows its
        // cause in the assertEquals message.
        CareProviderRestAPIHelper.assignACareProvider(userId, chosen.getDoctorId(), outcome(authorised));
        waitFor(() -> authorised.get() != null);
        assertEquals("done", authorised.get());
        List<CareProvider> assigned = list(false);
        assertEquals(1, assigned.size());
        assertEquals(chosen.getName(), assigned.get(0).getName());

        AtomicReference<String> deauthorised = new AtomicReference<>();
        CareProviderRestAPIHelper.deAssignACareProvider(userId, chosen.getDoctorId(), outcome(deauthorised));
        waitFor(() -> deauthorised.get() != null);
        assertEquals("done", deauthorised.get());
        assertTrue(list(false).isEmpty());
    }

    /**
     * Calls the all-providers or the assigned-providers endpoint and waits for its list; a failure
     * is rethrown as an AssertionError, and a null list becomes empty so the non-null wait still
     * ends.
     */
    private List<CareProvider> list(boolean all) throws Exception {
        AtomicReference<List<CareProvider>> found = new AtomicReference<>();
        FutureCallback<List<CareProvider>> callback = new FutureCallback<List<CareProvider>>() {
            @Override public void onSuccess(List<CareProvider> careProviders) { found.set(careProviders != null ? careProviders : new ArrayList<>()); }
            @Override public void onFailure(Throwable t) { throw new AssertionError(t); }
        };
        if (all) {
            CareProviderRestAPIHelper.getAllCareProviders(userId, callback);
        } else {
            CareProviderRestAPIHelper.getAssignedCareProviders(userId, callback);
        }
        waitFor(() -> found.get() != null);
        return found.get();
    }

    private static FutureCallback<Void> outcome(AtomicReference<String> outcome) {
        return new FutureCallback<Void>() {
            @Override public void onSuccess(Void result) { outcome.set("done"); }
            @Override public void onFailure(Throwable t) { outcome.set("failed " + t); }
        };
    }

    /**
     * Posts JSON straight to the server with a fresh OkHttpClient, synchronously on the test
     * thread, bypassing the app's own request code.
     */
    private Response post(String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        return new OkHttpClient().newCall(request).execute();
    }

    /**
     * Polls for up to 10 seconds. Each round advances the main looper by 50 ms so posted callbacks
     * run, then sleeps 10 ms of real time for background threads. If the condition is still false
     * past the deadline, the assertion fails with "timed out".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
