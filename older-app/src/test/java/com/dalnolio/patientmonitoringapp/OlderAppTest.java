/*
 * End-to-end Robolectric tests of the older app against a BackendServer started fresh for each
 * test. They cover launch routing, sign-up by activation code with phone or email, code
 * verification, consent, configuration and logout. startServer points the DalnolioApp at the
 * server and captures System.out, where the server prints verification codes and links; sentCodes
 * and sentLink read these back with regular expressions. Some tests drive the real screens by
 * clicking and typing, while others call the LoginManager or post straight to the server over
 * OkHttp to reach a state quickly. waitFor keeps advancing the main looper until a condition holds
 * or ten seconds pass.
 */
package com.dalnolio.patientmonitoringapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import backend.BackendServer;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.User;
import com.dalnolio.patientkit.common.UserRestAPIHelper;
import com.dalnolio.patientkit.onboarding.consent.ConsentActivity;
import com.dalnolio.patientkit.onboarding.consent.ConsentPreviewActivity;
import com.dalnolio.patientmonitoringapp.configuration.ConfigurationActivity;
import com.dalnolio.patientmonitoringapp.ui.onboarding.PatientOnBoardingActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.util.concurrent.FutureCallback;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The older app's start, sign-up, consent, configuration and logout against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderAppTest {
    /**
     * The ten-digit local number used for phone sign-ups. Shown numbers are compared with it by
     * their trailing digits.
     */
    private static final String PHONE = "5551234567";

    /**
     * Collects everything printed during a test and is never cleared within it, so earlier codes
     * stay in it and the last match is the newest.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream systemOut;
    private BackendServer server;
    private DalnolioApp app;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so accounts and collections never carry over from one test
        // to the next. It is started with port 0, and the actual port is read back through
        // server.port().
        server = new BackendServer(BackendServer.loadData(), 3600);
        server.start(0);
        app = (DalnolioApp) RuntimeEnvironment.getApplication();
        // setDebugURL sends the app's requests to this local server.
        app.setDebugURL("http://127.0.0.1:" + server.port());
        systemOut = System.out;
        // Autoflush is on, so each println lands in console as soon as it is written and the
        // helpers can read it at once.
        System.setOut(new PrintStream(console, true));
    }

    @After
    public void stopServer() {
        // System.out is restored before the server stops, so later output is not captured into
        // this test's buffer.
        System.setOut(systemOut);
        server.stop();
    }

    @Test
    public void launcherRoutesNewUserToOnboardingAndSignedInUserHome() throws Exception {
        // With no stored user, the splash screen starts onboarding.
        assertEquals(PatientOnBoardingActivity.class.getName(), nextActivityFrom(SplashActivity.class));

        // A user who is signed up and stored but not yet configured is routed to
        // ConfigurationActivity. Once consent is stored and configuration has run, the splash
        // routes to HomeActivity instead.
        signUpOverHttp();
        assertEquals(ConfigurationActivity.class.getName(), nextActivityFrom(SplashActivity.class));

        signConsentOverHttp();
        Robolectric.buildActivity(ConfigurationActivity.class).setup();
        waitFor(() -> PatientKitApplication.getConfigurationSession() != null);
        assertEquals(HomeActivity.class.getName(), nextActivityFrom(SplashActivity.class));
    }

    @Test
    public void signUpWithActivationCodeAndVerifiedCode() throws Exception {
        PatientOnBoardingActivity activity = Robolectric.buildActivity(PatientOnBoardingActivity.class).setup().get();
        click(activity, R.id.btnCreateAccount);
        click(activity, R.id.btnHaveAcode);
        // The first code is refused, and the wait ends when the TextInputLayout shows an error.
        // The second code then leads to the full-name screen.
        type(activity, R.id.editActivationCode, "WRONG123");
        click(activity, R.id.btnNext);
        waitFor(() -> textInputError(activity) != null);
        type(activity, R.id.editActivationCode, "ABCD1234");
        click(activity, R.id.btnNext);
        waitFor(() -> activity.findViewById(R.id.editFullName) != null);
        type(activity, R.id.editFullName, "Jane Doe");
        click(activity, R.id.btnNext);
        idle();
        type(activity, R.id.editPhoneNumber, PHONE);
        click(activity, R.id.btnNext);
        waitFor(() -> activity.findViewById(R.id.et_hidden_code_field) != null);
        // sentCode takes the newest printed code, which is the one sent for this sign-up.
        enterCode(activity, sentCode());
        click(activity, R.id.btnNext);
        // A session owner user appears only after the code is verified.
        waitFor(() -> PatientKitApplication.getSessionOwnerUser() != null);
        // the profile screen, with the profile fetched: it shows the registered number
        waitFor(() -> activity.findViewById(R.id.genderSelection) != null);
        // Digits only, matched at the end, so a country code or formatting in the shown number
        // does not matter.
        assertTrue(text(activity, R.id.editProfilePhone).replaceAll("\\D", "").endsWith(PHONE));
    }

    @Test
    public void emailSignUpFollowsThePrintedLinkAndReachesHome() throws Exception {
        ActivityController<PatientOnBoardingActivity> onboarding = Robolectric.buildActivity(PatientOnBoardingActivity.class).setup();
        PatientOnBoardingActivity activity = onboarding.get();
        activity.onCreateAccountButtonClicked();
        // The first screens are passed by calling their click handlers directly instead of
        // clicking their buttons.
        activity.onActivationCodeNextButtonClicked("ABCD1234");
        waitFor(() -> activity.findViewById(R.id.editFullName) != null);
        activity.onFullNameNextButtonClicked("Jane Doe");
        idle();
        click(activity, R.id.tv_use_email_instead);
        type(activity, R.id.editEmailAddress, "jane.doe@example.com");
        click(activity, R.id.btnNext);
        waitFor(() -> activity.findViewById(R.id.tvVerifyEmailResend) != null);

        // the printed link opens the code check that is open, which signs in and opens the profile
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(sentLink()));
        // resolveActivity checks that the manifest routes the link to PatientOnBoardingActivity,
        // the same activity that then receives it.
        assertEquals(PatientOnBoardingActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // newIntent hands the link to the running activity through onNewIntent, without creating a
        // second instance.
        onboarding.newIntent(link);
        waitFor(() -> activity.findViewById(R.id.genderSelection) != null);
        assertEquals("jane.doe@example.com", text(activity, R.id.editProfileEmail));

        // a mobile number added from the profile: back on the profile, which shows it
        click(activity, R.id.btn_add_phone);
        click(activity, R.id.btnMakingThingsSimplerNext);
        type(activity, R.id.editPhoneNumber, PHONE);
        click(activity, R.id.btnNext);
        waitFor(() -> activity.findViewById(R.id.et_hidden_code_field) != null);
        enterCode(activity, sentCode());
        click(activity, R.id.btnNext);
        waitFor(() -> activity.findViewById(R.id.genderSelection) != null);
        assertTrue(text(activity, R.id.editProfilePhone).replaceAll("\\D", "").endsWith(PHONE));

        // consent, configuration, home
        click(activity, R.id.btnNext);
        // peekStarted leaves the intent in the queue, so getNextStartedActivity below can still
        // take it.
        waitFor(() -> ConfigurationActivity.class.getName().equals(peekStarted()));
        Robolectric.buildActivity(ConfigurationActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> ConsentActivity.class.getName().equals(peekStarted()));
        // Clearing the queue drops the consent start. Otherwise peekStarted would keep returning
        // it and the wait for HomeActivity could never end.
        shadowOf(app).clearNextStartedActivities();
        // Consent is written to the server directly instead of going through the consent screens.
        signConsentOverHttp();
        Robolectric.buildActivity(ConfigurationActivity.class).setup();
        waitFor(() -> HomeActivity.class.getName().equals(peekStarted()));
    }

    @Test
    public void resendAfterARelaunchGivesANewCodeThatIsAccepted() throws Exception {
        // The intent the splash started is used as it is, so the onboarding activity gets whatever
        // extras the splash put on it.
        signUpByPhone();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PatientOnBoardingActivity activity = Robolectric.buildActivity(PatientOnBoardingActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        click(activity, R.id.tvMobileVerificationResend);
        // Resend prints a second code, and the count of printed codes reaching 2 marks that it
        // arrived.
        waitFor(() -> sentCodes().size() == 2);

        enterCode(activity, sentCode());
        click(activity, R.id.btnNext);
        waitFor(() -> PatientKitApplication.getSessionOwnerUser() != null);
    }

    @Test
    public void wrongVerificationCodeIsRefused() throws Exception {
        signUpByPhone();
        String code = sentCode();
        AtomicReference<Object> outcome = new AtomicReference<>();

        // This code always differs from the sent one: 111111 if the sent code is 000000, and
        // 000000 otherwise.
        app.getLoginManager().verifyCode(code.equals("000000") ? "111111" : "000000",
                () -> { outcome.set("verified"); return Unit.INSTANCE; }, error -> { outcome.set(error); return Unit.INSTANCE; });
        waitFor(() -> outcome.get() != null);
        assertTrue(outcome.get() instanceof Throwable);
        // A refused code leaves no session owner user.
        assertNull(PatientKitApplication.getSessionOwnerUser());

        // The outcome is reset so the wait below sees only the second call's result.
        outcome.set(null);
        app.getLoginManager().verifyCode(code,
                () -> { outcome.set("verified"); return Unit.INSTANCE; }, error -> { outcome.set(error); return Unit.INSTANCE; });
        waitFor(() -> outcome.get() != null);
        assertEquals("verified", outcome.get());
        assertNotNull(PatientKitApplication.getSessionOwnerUser());
    }

    @Test
    public void consentSendsTheSignatureThenConfigurationOpensHome() throws Exception {
        String userId = signUpOverHttp();
        Robolectric.buildActivity(ConfigurationActivity.class).setup();
        // For a user with no consent, configuration starts ConsentActivity, which is read from the
        // application's queue of started activities.
        waitFor(() -> peekStarted() != null);
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), consent.getComponent().getClassName());

        ActivityController<ConsentActivity> consentActivity = Robolectric.buildActivity(ConsentActivity.class, consent).setup();
        // the preview the consent screen opens (any other activity started for a result is passed over)
        waitFor(() -> {
            // Each other intent started for a result is taken off the queue, so the next peek can
            // see the one behind it.
            ShadowActivity.IntentForResult next = shadowOf(consentActivity.get()).peekNextStartedActivityForResult();
            if (next == null) return false;
            if (ConsentPreviewActivity.class.getName().equals(next.intent.getComponent().getClassName())) return true;
            shadowOf(consentActivity.get()).getNextStartedActivityForResult();
            return false;
        });
        // The loop ends with the preview intent at the head of the queue, and this call takes it.
        Intent preview = shadowOf(consentActivity.get()).getNextStartedActivityForResult().intent;
        ConsentPreviewActivity task = Robolectric.buildActivity(ConsentPreviewActivity.class, preview).setup().get();
        // Screens are passed by button text. clickText matches only shown views, so a hidden
        // button with the same text is passed over.
        clickText(task, "Get started");
        clickText(task, "Next");
        ((RadioButton) find(task.getWindow().getDecorView(), RadioButton.class)).performClick();
        clickText(task, "Next");
        clickText(task, "Next");
        // The first EditText in the window gets the first name and the second gets the last name,
        // both in depth-first order.
        ViewGroup form = (ViewGroup) task.getWindow().getDecorView();
        ((EditText) find(form, EditText.class)).setText("Jane");
        ((EditText) findAll(form, EditText.class, 1)).setText("Doe");
        clickText(task, "Next");
        // The signature pad is found by its class's simple name and then given a down, a move and
        // an up touch, 10 ms apart.
        View pad = findNamed(task.getWindow().getDecorView(), "SignatureView");
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        clickText(task, "Done");
        waitFor(() -> !server.collection(userId, "consent").isEmpty());

        ObjectNode sent = server.collection(userId, "consent").get("consent");
        assertEquals("Jane", sent.path("firstName").asText());
        assertEquals("Doe", sent.path("lastName").asText());
        // signatureBytes is read as an int and must be above 0.
        assertTrue(sent.path("signatureBytes").asInt() > 0);

        shadowOf(app).clearNextStartedActivities();
        // The queue was cleared first, so the activity onConsentGiven starts is the next one read
        // from the shadow.
        PatientKitApplication.onConsentGiven();
        Intent configuration = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfigurationActivity.class.getName(), configuration.getComponent().getClassName());
        Robolectric.buildActivity(ConfigurationActivity.class, configuration).setup();
        waitFor(() -> peekStarted() != null && HomeActivity.class.getName().equals(peekStarted()));
        assertEquals(4, PatientKitApplication.getDefaultSymptoms().size());
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        signUpOverHttp();
        signConsentOverHttp();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_logout);
        assertNull(PatientKitApplication.getSessionOwnerUser());
        assertNull(PatientKitApplication.getConfigurationSession());
        assertEquals(PatientOnBoardingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        signUpOverHttp();
        // After a fresh sign-up the server's auth tokens are expired, and running configuration is
        // then expected to end with no session owner user.
        server.expireAuthTokens();
        Robolectric.buildActivity(ConfigurationActivity.class).setup();
        waitFor(() -> PatientKitApplication.getSessionOwnerUser() == null);
    }

    @Test
    public void registrationAndRecoveryWithNoAnswerReportAFailure() throws Exception {
        // Local port 1 gives no answer, so both calls must report a Throwable through onFailure.
        app.setDebugURL("http://127.0.0.1:1");
        AtomicReference<Object> registered = new AtomicReference<>();
        AtomicReference<Object> recovered = new AtomicReference<>();
        UserRestAPIHelper.registerUser(new User.RegisterRequest("ABCD1234", "Jane Doe", "jane.doe@example.com", "secret", "patient"), outcomeInto(registered));
        UserRestAPIHelper.recoverAccountUsingEmail("jane.doe@example.com", outcomeInto(recovered));
        waitFor(() -> registered.get() != null && recovered.get() != null);
        assertTrue(registered.get() instanceof Throwable);
        assertTrue(recovered.get() instanceof Throwable);
    }

    // ---- helpers ----

    private static <T> FutureCallback<T> outcomeInto(AtomicReference<Object> outcome) {
        // Only the kind of outcome is kept: the marker "succeeded" or the Throwable itself, which
        // the tests tell apart with instanceof.
        return new FutureCallback<T>() {
            @Override public void onSuccess(T result) { outcome.set("succeeded"); }
            @Override public void onFailure(Throwable t) { outcome.set(t); }
        };
    }

    /** Registers PHONE through the app's login manager; the stand-in prints its code. */
    private void signUpByPhone() throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // The success callback stores the value it receives and the error callback stores the
        // Throwable. The assert below expects that value to be false.
        app.getLoginManager().signUp("ABCD1234", "+1", PHONE, null, null, "Jane Doe",
                registered -> { outcome.set(registered); return Unit.INSTANCE; }, error -> { outcome.set(error); return Unit.INSTANCE; });
        waitFor(() -> outcome.get() != null);
        assertEquals(false, outcome.get());
    }

    /** Registers with the activation code and a verified phone number, and signs the app in as that user. */
    private String signUpOverHttp() throws Exception {
        // Math.random() times 9999999 and cut to a long gives 0 to 9999998, so the number runs
        // from 5550000000 to 5559999998 and sign-ups within one test almost surely differ.
        String phone = String.valueOf(5550000000L + (long) (Math.random() * 9999999));
        post("/registrations/phone", new JSONObject().put("name", "Jane Doe").put("activationCode", "ABCD1234")
                .put("localPhoneNumber", phone).put("countryCode", "+1"), null);
        // The code is the newest one printed, the one for the registration just posted. The
        // response body holds the new userId and authToken.
        Response verified = post("/accounts/validate/phone", new JSONObject().put("verificationCode", sentCode())
                .put("localPhoneNumber", phone).put("countryCode", "+1"), null);
        JSONObject user = new JSONObject(verified.body().string());
        // storeUser signs the app in as this user without going through the login screens.
        PatientKitApplication.storeUser(user.getString("userId"), user.getString("authToken"));
        return user.getString("userId");
    }

    private void signConsentOverHttp() {
        ObjectNode consent = BackendServer.JSON.createObjectNode().put("firstName", "Jane").put("lastName", "Doe");
        // It reads the session owner's identifier, so it must run after a sign-up has stored a
        // user, or it throws a NullPointerException.
        server.collection(PatientKitApplication.getSessionOwnerUser().getUserIdentifier(), "consent").put("consent", consent);
    }

    private Response post(String path, JSONObject body, String token) throws Exception {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        if (token != null) {
            request.header("AuthToken", token);
        }
        // execute blocks until the response arrives, so callers can read its body right away.
        return new OkHttpClient().newCall(request.build()).execute();
    }

    /** The last verification code the stand-in printed. */
    private String sentCode() {
        java.util.List<String> codes = sentCodes();
        // Fails the test when no code has been printed yet.
        assertTrue("no code was sent", !codes.isEmpty());
        return codes.get(codes.size() - 1);
    }

    /** The verification codes the stand-in printed, oldest first. */
    private java.util.List<String> sentCodes() {
        // Matches text such as "Verification code for x: 123456" and captures the six digits. find
        // scans the whole output, so the codes come out in the order they were printed.
        Matcher matcher = Pattern.compile("Verification code for [^:]+: (\\d{6})").matcher(console.toString());
        java.util.List<String> codes = new java.util.ArrayList<>();
        while (matcher.find()) {
            codes.add(matcher.group(1));
        }
        return codes;
    }

    /** The link of the email verification message the stand-in printed. */
    private String sentLink() {
        // Only the first printed link is returned, unlike sentCode, which takes the last. \S+ ends
        // the link at the first whitespace.
        Matcher matcher = Pattern.compile("Verification link for [^:]+: (\\S+)").matcher(console.toString());
        assertTrue("no link was sent", matcher.find());
        return matcher.group(1);
    }

    private String nextActivityFrom(Class<? extends Activity> launcher) {
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        idle();
        // The idle runs queued work before the next started activity is read and taken off the
        // shadow's queue.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private String peekStarted() {
        Intent intent = shadowOf(app).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 10 s deadline on the wall clock. Each round fails the test once it has passed, and
        // otherwise idles the looper for 100 ms and sleeps 10 ms so the server's threads can
        // progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Digits are appended to the hidden field one at a time, as typing would add them.
     */
    private static void enterCode(Activity activity, String code) {
        for (char digit : code.toCharArray()) {
            ((EditText) activity.findViewById(R.id.et_hidden_code_field)).append(String.valueOf(digit));
        }
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    private static CharSequence textInputError(Activity activity) {
        // TextInputLayout from the support design library returns null from getError while no
        // error is shown.
        return ((android.support.design.widget.TextInputLayout) activity.findViewById(R.id.textInputLayout)).getError();
    }

    private static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " button", view);
        view.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        // A match must be a shown TextView with exactly this text. contentEquals compares against
        // any CharSequence, such as a styled label.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // Depth-first, with children in order, so the first match in layout order is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, Class<?> type) {
        return findAll(view, type, 0);
    }

    /**
     * Collects every match depth-first and returns the one at index, or null when there are fewer.
     * Index 1 is the second match.
     */
    private static View findAll(View root, Class<?> type, int index) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root, v -> type.isInstance(v), found);
        return found.size() > index ? found.get(index) : null;
    }

    private static View findNamed(View root, String simpleName) {
        java.util.List<View> found = new java.util.ArrayList<>();
        // Matching by simple class name finds the view without referring to its class here.
        collect(root, v -> v.getClass().getSimpleName().equals(simpleName), found);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Pre-order walk: a group is tested before its children, so parents come before their
     * descendants in found.
     */
    private static void collect(View view, java.util.function.Predicate<View> test, java.util.List<View> found) {
        if (test.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), test, found);
            }
        }
    }
}
