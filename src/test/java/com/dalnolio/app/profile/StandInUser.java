package com.dalnolio.app.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import backend.BackendServer;
import com.dalnolio.app.data.local.DeploymentRepository;
import com.dalnolio.app.onboarding.data.impl.UserRepositoryImpl;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_utils.PreferencesManager;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.michaelbull.result.Ok;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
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

/** A user signed up and signed in through the app's onboarding repository against the backend stand-in. */
final class StandInUser {
    static final String EMAIL = "ada@example.org";

    final BackendServer server;
    final String uid;

    private StandInUser(BackendServer server, String uid) {
        this.server = server;
        this.uid = uid;
    }

    /** Starts the stand-in, points the app at it, signs up and in, and stores the deployment locally. */
    static StandInUser signIn() throws Exception {
        BackendServer server = new BackendServer(BackendServer.loadData(), 3600);
        server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        new PreferencesManager(app).setBaseUrl(server.baseUrl());
        // The app takes its base URL setting when it starts (EditBaseUrlActivity restarts it after a change).
        GlobalContextExtKt.stopKoin();
        app.onCreate();
        PreferencesManager preferences = KoinJavaComponent.get(PreferencesManager.class);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        UserRepositoryImpl users = KoinJavaComponent.get(UserRepositoryImpl.class);

        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertOk(await((scope, c) -> users.signUp(0, "12345678", "Ada", "Lovelace", null, EMAIL, c)));
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("Sign-in code for " + EMAIL + ": (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), code.find());
        assertOk(await((scope, c) -> users.signIn(0, null, EMAIL, code.group(1), false, new User(), c)));
        assertOk(await((scope, c) -> KoinJavaComponent.get(DeploymentRepository.class).getDeployment(c)));
        return new StandInUser(server, preferences.getUid());
    }

    ObjectNode profile() {
        return server.collection(uid, "profile").get(uid);
    }

    void stop() {
        server.stop();
    }

    static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    private static void assertOk(Object result) {
        assertTrue(String.valueOf(result), result instanceof Ok);
    }

    /** Runs the main looper until the condition holds (the app's work runs on IO threads and posts back). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
