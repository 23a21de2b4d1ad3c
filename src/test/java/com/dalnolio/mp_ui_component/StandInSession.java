package com.dalnolio.mp_ui_component;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import backend.BackendServer;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_networking.base.NetworkInstanceProvider;
import com.dalnolio.mp_networking.base.NetworkResponse;
import com.dalnolio.mp_networking.base.PreconditionInterceptor;
import com.dalnolio.mp_networking.models.auth.RefreshTokenRequest;
import com.dalnolio.mp_networking.models.auth.RefreshTokenResponse;
import com.dalnolio.mp_networking.models.auth.SendVerificationTokenRequest;
import com.dalnolio.mp_networking.models.auth.SignInRequest;
import com.dalnolio.mp_networking.models.auth.SignInResponse;
import com.dalnolio.mp_networking.models.auth.SignUpRequest;
import com.dalnolio.mp_networking.repo.auth.AuthApi;
import com.dalnolio.mp_networking.token.TokenAuthenticator;
import com.dalnolio.mp_networking.token.TokenInterceptor;
import com.dalnolio.mp_networking.token.TokenRefresher;
import com.dalnolio.mp_utils.PreferencesManager;
import com.dalnolio.mp_utils.object_store.common.ObjectStore;
import com.dalnolio.mp_utils.object_store.impl.UserObjectStoreRepository;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;

/**
 * A signed-in user against the backend stand-in, wired as the app's networking module wires it: base URL,
 * token interceptor and authenticator, one Retrofit per API, the Jackson-free Retrofit for storage, and the
 * user saved in the object store where the repositories read its id.
 */
final class StandInSession {
    final BackendServer server;
    final Application app;
    final PreferencesManager preferences;
    final ObjectStore store;
    final UserObjectStoreRepository users;
    final String baseUrl;
    final String uid;
    private final TokenInterceptor tokenInterceptor;
    private final TokenAuthenticator tokenAuthenticator;
    private final OkHttpClient client;

    StandInSession() throws Exception {
        // The manifest's boot receiver looks Koin up when the application is created.
        ComponentKoin.start();
        app = RuntimeEnvironment.getApplication();
        preferences = new PreferencesManager(app);
        store = new ObjectStore(app);
        users = new UserObjectStoreRepository(store);
        server = new BackendServer(BackendServer.loadData(), 3600);
        server.start(0);
        baseUrl = NetworkInstanceProvider.INSTANCE.provideBaseURL(server.baseUrl(), preferences);
        tokenInterceptor = new TokenInterceptor(preferences);
        tokenAuthenticator = new TokenAuthenticator(baseUrl, preferences, new TokenRefresher());
        client = NetworkInstanceProvider.INSTANCE.getOkHttp(NetworkInstanceProvider.INSTANCE.getLoggingInterceptor(),
                tokenInterceptor, tokenAuthenticator, new PreconditionInterceptor(app));
        uid = signIn("patient@example.org");
        User user = new User();
        user.setId(uid);
        users.saveUserData(user);
    }

    <T> T api(Class<T> type) {
        return NetworkInstanceProvider.INSTANCE.getRetrofit(baseUrl, client).create(type);
    }

    <T> T storageApi(Class<T> type) {
        Retrofit retrofit = NetworkInstanceProvider.INSTANCE.getJackSonFreeRetrofit(baseUrl, tokenInterceptor, tokenAuthenticator);
        return retrofit.create(type);
    }

    void stop() {
        server.stop();
        ComponentKoin.stop();
    }

    /** Runs a suspending call to its end; the answer is cast to what the caller assigns it to. */
    @SuppressWarnings("unchecked")
    static <T> T await(Function2<CoroutineScope, Continuation<? super Object>, Object> call) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    @SuppressWarnings("unchecked")
    private static <T> T body(NetworkResponse<?, ?> response) {
        assertTrue("expected Success, got " + response, response instanceof NetworkResponse.Success);
        return (T) ((NetworkResponse.Success<?>) response).getBody();
    }

    /** Signs up, reads the code the server prints, signs in and keeps the tokens where the app keeps them. */
    private String signIn(String email) throws Exception {
        AuthApi auth = api(AuthApi.class);
        body(await((scope, c) -> auth.signUp(new SignUpRequest("client", 0, "project", "Pat", email, null, "UTC", null, null), c)));
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            body(await((scope, c) -> auth.sendVerificationToken(
                    new SendVerificationTokenRequest("client", "en", 0, "project", email, null), c)));
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("Sign-in code for " + Pattern.quote(email) + ": (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), code.find());
        SignInResponse signIn = body(await((scope, c) -> auth.signIn(
                new SignInRequest("client", code.group(1), 0, "project", email, null), c)));
        preferences.setUid(signIn.getUid());
        preferences.setRefreshToken(signIn.getRefreshToken());
        RefreshTokenResponse token = body(await((scope, c) -> auth.refreshToken(new RefreshTokenRequest(signIn.getRefreshToken()), c)));
        preferences.setAuthToken(token.getAuthToken());
        return signIn.getUid();
    }
}
