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
import backend.BackendServer;
import com.dalnolio.app.data.local.DeploymentRepository;
import com.dalnolio.mp_networking.base.NetworkInstanceProvider;
import com.dalnolio.mp_networking.base.NetworkResponse;
import com.dalnolio.mp_networking.models.auth.RefreshTokenRequest;
import com.dalnolio.mp_networking.models.auth.RefreshTokenResponse;
import com.dalnolio.mp_networking.models.auth.SendVerificationTokenRequest;
import com.dalnolio.mp_networking.models.auth.SignInRequest;
import com.dalnolio.mp_networking.models.auth.SignInResponse;
import com.dalnolio.mp_networking.models.auth.SignUpRequest;
import com.dalnolio.mp_networking.repo.auth.AuthApi;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_utils.PreferencesManager;
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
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
import retrofit2.Retrofit;

/**
 * The state onboarding leaves the app in before its main screen: the backend stand-in on a loopback port, the
 * app's base URL pointing at it, a patient signed in through the sign-in chain and the configuration downloaded
 * through the app's own DeploymentRepository, the device online; the signed-in user is kept in the object store where onboarding
 * leaves it.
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
        ArrayNode modules = (ArrayNode) data.path("deployment").path("moduleConfigs");
        for (String json : moduleConfigsJson) {
            modules.add((ObjectNode) BackendServer.JSON.readTree(json));
        }
        return data;
    }

    /**
     * The app's start resolves its base URL from the build's setting; with the stand-in's URL stored where the
     * app keeps a chosen one (PreferencesManager.baseUrl), the app is started again so its networking uses it.
     */
    public static CarePlanStandIn start(JsonNode data) throws Exception {
        BackendServer server = new BackendServer(data, 3600);
        server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
            shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
            PreferencesManager preferences = new PreferencesManager(app);
            preferences.setBaseUrl(server.baseUrl());
            GlobalContextExtKt.stopKoin();
            app.onCreate();
            String uid = signIn(preferences);
            User user = new User();
            user.setId(uid);
            KoinJavaComponent.<UserObjectStoreRepository>get(UserObjectStoreRepository.class).saveUserData(user);
            Object deployment = await((scope, c) -> KoinJavaComponent.get(DeploymentRepository.class).getDeployment(c));
            assertTrue(String.valueOf(deployment), deployment instanceof com.github.michaelbull.result.Ok);
            return new CarePlanStandIn(server, preferences, uid);
        } catch (Exception | AssertionError e) {
            server.stop();
            throw e;
        }
    }

    /** Stops the stand-in and the app's Koin (each test's application starts it again). */
    public static void stop(CarePlanStandIn standIn) {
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

    private static String signIn(PreferencesManager preferences) throws Exception {
        Retrofit retrofit = NetworkInstanceProvider.INSTANCE.getRetrofit(preferences.getBaseUrl(),
                new okhttp3.OkHttpClient());
        AuthApi auth = retrofit.create(AuthApi.class);
        await((scope, c) -> auth.signUp(new SignUpRequest("client", 0, "project", "Pat", EMAIL, null, "UTC", null, null), c));
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            await((scope, c) -> auth.sendVerificationToken(new SendVerificationTokenRequest("client", "en", 0, "project", EMAIL, null), c));
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("Sign-in code for " + EMAIL + ": (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), code.find());
        SignInResponse signIn = body(await((scope, c) -> auth.signIn(new SignInRequest("client", code.group(1), 0, "project", EMAIL, null), c)));
        RefreshTokenResponse token = body(await((scope, c) -> auth.refreshToken(new RefreshTokenRequest(signIn.getRefreshToken()), c)));
        preferences.setUid(signIn.getUid());
        preferences.setRefreshToken(signIn.getRefreshToken());
        preferences.setAuthToken(token.getAuthToken());
        return signIn.getUid();
    }

    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    @SuppressWarnings("unchecked")
    private static <T> T body(Object response) {
        assertTrue("expected Success, got " + response, response instanceof NetworkResponse.Success);
        return (T) ((NetworkResponse.Success<?>) response).getBody();
    }

    /** Runs the main looper until the condition holds (the app's calls run on background threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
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
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The shown text views' texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
