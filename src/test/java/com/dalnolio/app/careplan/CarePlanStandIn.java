package com.dalnolio.app.careplan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.dalnolio.app.R;
import com.dalnolio.app.data.local.DeploymentRepository;
import com.dalnolio.app.onboarding.data.impl.UserRepositoryImpl;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_utils.PreferencesManager;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.michaelbull.result.Ok;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The state onboarding leaves the app in before its main screen: the backend stand-in on a loopback port, the
 * app's base URL pointing at it, a patient signed up and in through the app's own user repository (which keeps the
 * user in the object store), the configuration downloaded through the app's own DeploymentRepository, the device
 * online.
 */
public final class CarePlanStandIn {
    private static final String EMAIL = "patient@example.org";

    public final BackendServer server;
    public final PreferencesManager preferences;
    public final String uid;

    private CarePlanStandIn(BackendServer server, PreferencesManager preferences, String uid) {
        this.server = server;
        this.preferences = preferences;
        this.uid = uid;
    }

    /** The stand-in's data file with extra module configs appended to the deployment. */
    public static JsonNode data(String... moduleConfigsJson) throws Exception {
        JsonNode data = BackendServer.loadData();
        // This needs the data to hold deployment.moduleConfigs as an array; otherwise the cast
        // throws.
        ArrayNode modules = (ArrayNode) data.path("deployment").path("moduleConfigs");
        for (String json : moduleConfigsJson) {
            // Each string must be a JSON object; the configs are appended after the data file's
            // own modules.
            modules.add((ObjectNode) BackendServer.JSON.readTree(json));
        }
        return data;
    }

    /** Starts the stand-in on a free loopback port with the given data, points the app at it and signs a patient in. */
    public static CarePlanStandIn start(JsonNode data) throws Exception {
        BackendServer server = new BackendServer(data, 3600);
        // Port 0 lets the system choose a free port; baseUrl() then reports the port it got.
        server.start(0);
        try {
            restartOn(server);
            PreferencesManager preferences = new PreferencesManager(RuntimeEnvironment.getApplication());
            String uid = signIn(preferences);
            // Runs the app's own deployment download, so the module configs reach the app's local
            // store the way the main screen expects.
            Object deployment = await((scope, c) -> KoinJavaComponent.get(DeploymentRepository.class).getDeployment(c));
            assertOk(deployment);
            return new CarePlanStandIn(server, preferences, uid);
        } catch (Exception | AssertionError e) {
            server.stop();
            throw e;
        }
    }

    /**
     * The app's start resolves its base URL from the build's setting; with the stand-in's URL stored where the
     * app keeps a chosen one (PreferencesManager.baseUrl), the app is started again, online, so its networking uses it.
     */
    public static Application restartOn(BackendServer server) {
        Application app = RuntimeEnvironment.getApplication();
        // The device is set online before the restart, so the app's start sees a network.
        online(app);
        new PreferencesManager(app).setBaseUrl(server.baseUrl());
        // The previous Koin context is stopped so the application's onCreate can start a fresh one
        // built on the new base URL.
        GlobalContextExtKt.stopKoin();
        app.onCreate();
        return app;
    }

    /** The device is online: its active network has internet. */
    public static void online(Application app) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        // The capabilities are created with only the internet flag and attached to the active
        // network.
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }

    /** Stops the stand-in and the app's Koin (each test's application starts it again). */
    public static void stop(CarePlanStandIn standIn) {
        // standIn is null when start() threw, and Koin must be stopped all the same.
        if (standIn != null) {
            standIn.server.stop();
        }
        GlobalContextExtKt.stopKoin();
    }

    /** Results of one module the stand-in has received for the patient. */
    public List<JsonNode> results(String moduleId) {
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode result : server.collection(uid, "module-result").values()) {
            if (moduleId.equals(result.path("moduleId").asText())) {
                found.add(result);
            }
        }
        return found;
    }

    /** Signs up and in through the app's own user repository, as onboarding does, with the code the stand-in prints. */
    private static String signIn(PreferencesManager preferences) throws Exception {
        UserRepositoryImpl users = KoinJavaComponent.get(UserRepositoryImpl.class);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertOk(await((scope, c) -> users.signUp(0, "12345678", "Pat", "Lovelace", null, EMAIL, c)));
        } finally {
            // Output is restored in finally so a failed sign-up does not swallow later console
            // output.
            System.setOut(console);
        }
        // The first group holds the code's digits; if no code was printed, the assertion shows
        // everything that was printed.
        Matcher code = Pattern.compile("Sign-in code for " + EMAIL + ": (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), code.find());
        assertOk(await((scope, c) -> users.signIn(0, null, EMAIL, code.group(1), false, new User(), c)));
        // The uid is read back from preferences, which hold it after the sign-in.
        return preferences.getUid();
    }

    private static void assertOk(Object result) {
        // The results here are Ok or Err; anything other than Ok fails with the result's text.
        assertTrue(String.valueOf(result), result instanceof Ok);
    }

    /** Runs a suspending call of the app to its end; the answer is cast to what the caller assigns it to. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Function2<CoroutineScope, Continuation<? super Object>, Object> call) throws InterruptedException {
        // runBlocking runs the call on the test thread and returns its answer. The unchecked cast
        // only fails where the caller assigns the answer, with a ClassCastException.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    /** Runs the main looper until the condition holds (the app's calls run on background threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling the looper, checking and sleeping 20 ms give background work
        // at least about ten seconds before the timeout.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        // This removes the intent from the shadow's queue, so a second call returns the next one
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The row of a list, laid out on a tall screen, whose texts include the title; null when none does. */
    public static View row(RecyclerView list, String title) {
        // The list is laid out 1080 wide and up to 8000 tall, so rows below a normal screen are
        // bound as children too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
        // Only rows bound as children after that layout are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the main screen's home card with this title once it shows; the activity the card started. */
    public static Intent openFromHome(Activity main, String title) throws InterruptedException {
        RecyclerView tasks = main.findViewById(R.id.rvTaskList);
        waitFor("the card " + title, () -> tasks.getAdapter() != null && row(tasks, title) != null);
        // The row's card container takes the click that starts the module's activity.
        row(tasks, title).findViewById(R.id.mcvContainer).performClick();
        return nextStarted(main);
    }

    /** The shown text views' texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the order is depth-first, parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
