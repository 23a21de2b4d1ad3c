/*
 * Starts a fresh BackendServer before each test and wires one OkHttpClient through
 * NetworkInstanceProvider with the logging, token and precondition interceptors and
 * TokenAuthenticator, with Retrofit on top. Suspending Retrofit calls run under runBlocking, and
 * each NetworkResponse is checked as Success, ApiError or NetworkError. signIn walks the whole
 * auth chain and leaves the uid, refresh token and auth token in the PreferencesManager that the
 * interceptor and authenticator are built on. Later tests reuse that state to check token refresh,
 * the 401 retry limit, the 428 broadcast and a blocking upload.
 */
package com.dalnolio.mp_networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import backend.BackendServer;
import com.dalnolio.mp_networking.base.NetworkInstanceProvider;
import com.dalnolio.mp_networking.base.NetworkResponse;
import com.dalnolio.mp_networking.base.PreconditionInterceptor;
import com.dalnolio.mp_networking.models.GenericErrorResponse;
import com.dalnolio.mp_networking.models.auth.AuthProfileRequest;
import com.dalnolio.mp_networking.models.auth.AuthProfileResponse;
import com.dalnolio.mp_networking.models.auth.RefreshTokenRequest;
import com.dalnolio.mp_networking.models.auth.RefreshTokenResponse;
import com.dalnolio.mp_networking.models.auth.SendVerificationTokenRequest;
import com.dalnolio.mp_networking.models.auth.SignInRequest;
import com.dalnolio.mp_networking.models.auth.SignInResponse;
import com.dalnolio.mp_networking.models.auth.SignUpRequest;
import com.dalnolio.mp_networking.models.auth.SignUpResponse;
import com.dalnolio.mp_networking.models.deployment.Deployment;
import com.dalnolio.mp_networking.models.userprofile.UserProfile;
import com.dalnolio.mp_networking.repo.auth.AuthApi;
import com.dalnolio.mp_networking.repo.deployment.DeploymentApi;
import com.dalnolio.mp_networking.repo.storage.DownloadUrlAPI;
import com.dalnolio.mp_networking.repo.userprofile.UserProfileApi;
import com.dalnolio.mp_networking.token.TokenAuthenticator;
import com.dalnolio.mp_networking.token.TokenInterceptor;
import com.dalnolio.mp_networking.token.TokenRefresher;
import com.dalnolio.mp_utils.PreferencesManager;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;

/** The app's Retrofit services, interceptors and authenticator against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendStandInNetworkingTest {
    private static final String EMAIL = "patient@example.org";

    private BackendServer server;
    private Application app;
    private PreferencesManager preferences;
    private OkHttpClient client;
    private Retrofit retrofit;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // A new server with freshly loaded data per test, stopped in stopServer, so accounts and
        // tokens never carry over between tests.
        server = new BackendServer(BackendServer.loadData(), 3600);
        server.start(0);
        app = RuntimeEnvironment.getApplication();
        preferences = new PreferencesManager(app);
        // One base URL, derived from the server address and the preferences, feeds the
        // authenticator and Retrofit alike, so token refreshes go to the same server.
        baseUrl = NetworkInstanceProvider.INSTANCE.provideBaseURL(server.baseUrl(), preferences);
        client = NetworkInstanceProvider.INSTANCE.getOkHttp(
                NetworkInstanceProvider.INSTANCE.getLoggingInterceptor(),
                new TokenInterceptor(preferences),
                new TokenAuthenticator(baseUrl, preferences, new TokenRefresher()),
                new PreconditionInterceptor(app));
        retrofit = NetworkInstanceProvider.INSTANCE.getRetrofit(baseUrl, client);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs one suspending call to completion on the test thread. The lambda gets the continuation
     * that Retrofit's suspend methods take as their last argument.
     */
    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    @SuppressWarnings("unchecked")
    private static <T> T body(NetworkResponse<?, ?> response) {
        assertTrue("expected Success, got " + response, response instanceof NetworkResponse.Success);
        return (T) ((NetworkResponse.Success<?>) response).getBody();
    }

    /** Signs up, asks for a code, reads it from the server's console and signs in; answers the uid. */
    private String signIn() throws Exception {
        AuthApi auth = retrofit.create(AuthApi.class);
        SignUpResponse signUp = body(await((scope, c) -> auth.signUp(
                new SignUpRequest("client", 0, "project", "Pat", EMAIL, null, "UTC", null, null), c)));

        // The sign-in code is read from what the server prints. System.out is swapped for a buffer
        // during sendVerificationToken and restored in finally, even if the call fails.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            body(await((scope, c) -> auth.sendVerificationToken(
                    new SendVerificationTokenRequest("client", "en", 0, "project", EMAIL, null), c)));
        } finally {
            System.setOut(console);
        }
        // Group 1 holds the digits printed after the email, which are sent back as the code to
        // signIn.
        Matcher code = Pattern.compile("Sign-in code for " + EMAIL + ": (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), code.find());

        SignInResponse signIn = body(await((scope, c) -> auth.signIn(
                new SignInRequest("client", code.group(1), 0, "project", EMAIL, null), c)));
        assertEquals(signUp.getUid(), signIn.getUid());
        // The uid and refresh token go into preferences before the refresh call, and the auth
        // token after it, because the token interceptor and authenticator work from these
        // preferences.
        preferences.setUid(signIn.getUid());
        preferences.setRefreshToken(signIn.getRefreshToken());

        // The auth token used by every later call is the one this refresh returns, not anything
        // from sign-in.
        RefreshTokenResponse token = body(await((scope, c) -> auth.refreshToken(
                new RefreshTokenRequest(signIn.getRefreshToken()), c)));
        preferences.setAuthToken(token.getAuthToken());
        AuthProfileResponse profile = body(await((scope, c) -> auth.authProfile(
                new AuthProfileRequest(token.getAuthToken()), c)));
        assertEquals(signIn.getUid(), profile.getUid());
        return signIn.getUid();
    }

    @Test
    public void signInChainReachesTheUsersProfileAndConfiguration() throws Exception {
        String uid = signIn();

        UserProfile profile = body(await((scope, c) -> retrofit.create(UserProfileApi.class).getUserProfile(uid, c)));
        assertEquals(EMAIL, profile.getEmail());
        Deployment deployment = body(await((scope, c) -> retrofit.create(DeploymentApi.class).getUserConfig(uid, c)));
        // The deployment id and its six module configs must match what loadData gave the server.
        assertEquals("deployment-1", deployment.getDeploymentId());
        assertEquals(6, deployment.getModuleConfigs().size());
    }

    @Test
    public void aWrongCodeIsAnApiErrorWithTheServersErrorBody() throws Exception {
        signIn();
        AuthApi auth = retrofit.create(AuthApi.class);
        // A code the server never issued; it answers 400, and the error body is parsed into
        // GenericErrorResponse, whose code is the string 400.
        NetworkResponse<?, ?> response = await((scope, c) -> auth.signIn(
                new SignInRequest("client", "000000x", 0, "project", EMAIL, null), c));

        assertTrue(response.toString(), response instanceof NetworkResponse.ApiError);
        NetworkResponse.ApiError<?> error = (NetworkResponse.ApiError<?>) response;
        assertEquals(400, error.getCode());
        assertEquals("400", ((GenericErrorResponse) error.getBody()).getCode());
    }

    @Test
    public void anUnreachableServerIsANetworkError() throws Exception {
        // With the server stopped nothing answers at the base URL, so the call fails before any
        // HTTP status and becomes NetworkError, not ApiError.
        server.stop();
        NetworkResponse<?, ?> response = await((scope, c) ->
                retrofit.create(UserProfileApi.class).getUserProfile("someone", c));

        assertTrue(response.toString(), response instanceof NetworkResponse.NetworkError);
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheCallRetried() throws Exception {
        String uid = signIn();
        String expired = preferences.getAuthToken();
        // After the server expires the tokens, the profile call succeeds only if the authenticator
        // refreshes the token and retries. The new token must replace the old one in preferences.
        server.expireAuthTokens();

        UserProfile profile = body(await((scope, c) -> retrofit.create(UserProfileApi.class).getUserProfile(uid, c)));

        assertEquals(uid, profile.getId());
        assertNotEquals(expired, preferences.getAuthToken());
    }

    @Test
    public void a401ThatPersistsIsRetriedOnlyOnce() throws Exception {
        signIn();
        AtomicInteger calls = new AtomicInteger();
        // This route always answers 401 and counts its hits. The expected two hits are the first
        // call plus exactly one retry by the authenticator.
        server.route("GET", "/test/always-unauthorized", BackendServer.Auth.NONE, call -> {
            calls.incrementAndGet();
            return BackendServer.Reply.error(401, "Token expired");
        });

        // Uses the raw client rather than Retrofit, so the final status code is seen directly;
        // try-with-resources closes the response.
        try (Response response = client.newCall(new Request.Builder().url(baseUrl + "test/always-unauthorized").build()).execute()) {
            assertEquals(401, response.code());
        }
        assertEquals(2, calls.get());
    }

    @Test
    public void a428SendsThePreconditionBroadcast() throws Exception {
        // The 428 still reaches the caller, and PreconditionInterceptor sends a broadcast, read
        // back from the shadow of the application.
        server.route("GET", "/test/precondition", BackendServer.Auth.NONE,
                call -> BackendServer.Reply.error(428, "Consent needed"));

        try (Response response = client.newCall(new Request.Builder().url(baseUrl + "test/precondition").build()).execute()) {
            assertEquals(428, response.code());
        }
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> PreconditionInterceptor.ACTION_PRECONDITION_ERROR.equals(i.getAction())));
    }

    @Test
    public void theNonSuspendingUploadStoresTheFile() throws Exception {
        signIn();
        // The upload goes through a separate Retrofit from getJackSonFreeRetrofit, with its own
        // interceptor and authenticator on the same preferences. The auth token is also passed to
        // uploadMediaBlocking as an argument.
        DownloadUrlAPI storage = NetworkInstanceProvider.INSTANCE.getJackSonFreeRetrofit(baseUrl, new TokenInterceptor(preferences),
                new TokenAuthenticator(baseUrl, preferences, new TokenRefresher())).create(DownloadUrlAPI.class);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "note.txt",
                RequestBody.create("hello".getBytes(StandardCharsets.UTF_8), MediaType.parse("text/plain")));

        // execute runs the call synchronously on the test thread, so no coroutine is needed; 201
        // is the expected created status.
        assertEquals(201, storage.uploadMediaBlocking(preferences.getAuthToken(), "media", "note.txt", "text/plain", file).execute().code());
        // The server keeps the raw bytes under data, keyed by file name within the media bucket of
        // its storage collection.
        assertEquals("hello", new String(server.collection("storage", "media").get("note.txt").get("data").binaryValue(), StandardCharsets.UTF_8));
    }
}
