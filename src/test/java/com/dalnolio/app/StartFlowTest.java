package com.dalnolio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import backend.BackendServer;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.Event;
import com.dalnolio.State;
import com.dalnolio.app.consent.ui.activity.ConsentActivity;
import com.dalnolio.app.consent.ui.viewmodel.ConsentViewModel;
import com.dalnolio.app.onboarding.data.impl.UserRepositoryImpl;
import com.dalnolio.app.onboarding.ui.activity.OnBoardingActivity;
import com.dalnolio.app.profile.ui.viewmodel.ProfileViewModel;
import com.dalnolio.app.ui.activity.MainActivity;
import com.dalnolio.mp_model.User;
import com.dalnolio.mp_model.consent.ConsentForm;
import com.dalnolio.mp_ui_component.customview.offline.NoConnectionActivity;
import com.dalnolio.mp_ui_kit.basiccomponent.control.code_input_layout.CodeInputLayout;
import com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text.ValidatableEditText1;
import com.dalnolio.mp_utils.PreferencesManager;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.github.michaelbull.result.Ok;
import com.github.michaelbull.result.Result;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start against the backend stand-in: the manifest's Application, SplashActivity's routing, sign-up and
 * sign-in through the onboarding screens with the code the stand-in prints, and consent signing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private static final String EMAIL = "pat@example.org";
    private static final String ACTIVATION_CODE = "12345678";

    private BackendServer server;
    private Application app;
    private PreferencesManager preferences;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(BackendServer.loadData(), 3600);
        server.start(0);
        app = CarePlanStandIn.restartOn(server);
        preferences = new PreferencesManager(app);
        console = System.out;
        System.setOut(new PrintStream(new Tee(console, printed), true));
    }

    @After
    public void tearDown() {
        System.setOut(console);
        server.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void theManifestsApplicationStartsAndANewUserIsSentToOnboarding() {
        assertTrue(app instanceof DalnoLioApplication);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(4);
        assertEquals(OnBoardingActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineTheSplashOpensTheNoConnectionScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(4);
        assertEquals(NoConnectionActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void aSignedInUserWhoseConsentIsNeededIsSentToConsent() throws Exception {
        signUpThroughTheRepository();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(ConsentActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void aSignedInUserWithConsentGoesThroughOnboardingToTheMainScreen() throws Exception {
        signUpThroughTheRepository();
        ((ObjectNode) server.data().get("deployment")).put("consentNeeded", false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> {
            idleFor(1);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertEquals(OnBoardingActivity.class.getName(), nextStarted(splash));

        Activity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(onBoarding));
        assertTrue(onBoarding.isFinishing());
    }

    @Test
    public void aSignedInUserWhoseDeploymentDoesNotLoadIsSentToConsent() throws Exception {
        signUpThroughTheRepository();
        ((ObjectNode) server.data()).remove("deployment");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> {
            idleFor(1);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertEquals(ConsentActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void signUpThroughTheScreensWithThePrintedCodeOpensTheMainScreen() {
        Activity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        idle();
        click(activity, R.id.btnActionPrimary); // sign up

        type(activity, ValidatableEditText1.class, 0, ACTIVATION_CODE);
        click(activity, R.id.btnActionPrimary); // verify the activation code
        waitFor(() -> findAll(activity, ValidatableEditText1.class).size() == 2);

        type(activity, ValidatableEditText1.class, 0, "Pat");
        type(activity, ValidatableEditText1.class, 1, "Doe");
        click(activity, R.id.btnActionPrimary); // names
        idle();
        click(activity, R.id.tvActionSecondary); // use email instead of a phone number
        idle();

        type(activity, ValidatableEditText1.class, 0, EMAIL);
        click(activity, R.id.btnActionPrimary); // sign up and send the code
        waitFor(() -> !findAll(activity, CodeInputLayout.class).isEmpty());

        click(activity, R.id.tvActionSecondary); // didn't receive a code: the resend screen
        click(activity, R.id.btnActionPrimary); // resend, back to the code
        waitFor(() -> app.getString(R.string.onboarding_code_verification_heading, EMAIL).equals(ShadowToast.getTextOfLatestToast())
                && !findAll(activity, CodeInputLayout.class).isEmpty());
        assertEquals(3, printed.toString().split("Sign-in code for " + EMAIL).length); // the first code and the new one

        enterCode(activity, printedCode());
        click(activity, R.id.btnActionPrimary); // confirm with the new code
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertFalse(preferences.getUid().isEmpty());
        assertFalse(preferences.getAuthToken().isEmpty());
        assertEquals("Doe", server.collection(preferences.getUid(), "profile").get(preferences.getUid()).path("familyName").asText());

        // the names typed at sign-up greet the new user at home and head the profile tab
        Activity main = Robolectric.buildActivity(MainActivity.class, MainActivity.Companion.getLauncherIntent(app)).setup().get();
        TextView greeting = main.findViewById(R.id.cphv).findViewById(R.id.tvTitle);
        waitFor(() -> greeting.getText().length() > 0);
        assertEquals("Hello Pat", greeting.getText().toString());
        ((BottomNavigationView) main.findViewById(R.id.bnvHome)).setSelectedItemId(R.id.profile);
        waitFor(() -> main.findViewById(R.id.tvUserName) != null && ((TextView) main.findViewById(R.id.tvUserName)).length() > 0);
        assertEquals("Pat Doe", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void signInRefusesAWrongCodeAndAcceptsThePrintedOne() throws Exception {
        signUpThroughTheRepository();
        preferences.setUid("");
        Activity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        idle();
        click(activity, R.id.tvActionSecondary); // sign in
        idle();
        click(activity, R.id.tvActionSecondary); // with email
        idle();
        type(activity, ValidatableEditText1.class, 0, EMAIL);
        click(activity, R.id.btnActionPrimary); // send the code
        waitFor(() -> !findAll(activity, CodeInputLayout.class).isEmpty());
        String code = printedCode();

        enterCode(activity, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.btnActionPrimary);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.onboarding_error_invalid_confirmation_code), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        enterCode(activity, code);
        click(activity, R.id.btnActionPrimary);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
        assertFalse(preferences.getUid().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theConsentFormIsFetchedAndSignedWithTheSignatureUploaded() throws Exception {
        String uid = signUpThroughTheRepository();
        ConsentViewModel viewModel = KoinJavaComponent.get(ConsentViewModel.class);

        viewModel.fetchConsentForm();
        State<Pair<Boolean, ConsentForm>> form = awaitEvent(viewModel.getGetConsentForm());
        assertTrue(form.toString(), form instanceof State.Success);
        Pair<Boolean, ConsentForm> value = ((State.Success<Pair<Boolean, ConsentForm>>) form).getData();
        assertTrue(value.getFirst());
        assertFalse(value.getSecond().getSteps().isEmpty());

        Bitmap signature = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        viewModel.signConsent(signature, value.getSecond().getId(), "Pat", "Doe", 0);
        State<Boolean> signed = awaitEvent(viewModel.getOnConsentSigned());
        assertTrue(signed.toString(), signed instanceof State.Success);
        assertTrue(preferences.isConsentAgreed());
        assertEquals(1, server.collection(uid, "consent").size());
    }

    @Test
    public void aOneStepConsentSignedOfflineIsNotReportedSigned() throws Exception {
        assertConsentSignedOfflineIsNotReportedSigned(1);
    }

    @Test
    public void aTwoStepConsentSignedOfflineIsNotReportedSigned() throws Exception {
        assertConsentSignedOfflineIsNotReportedSigned(2);
    }

    /** A consent of that many steps and no signature, its last Next tapped offline: a message, not signed. */
    private void assertConsentSignedOfflineIsNotReportedSigned(int steps) throws Exception {
        ObjectNode consent = (ObjectNode) server.data().get("deployment").get("consent");
        consent.remove("signature");
        ArrayNode sections = (ArrayNode) consent.get("sections");
        while (sections.size() > steps) {
            sections.remove(steps);
        }
        signUpThroughTheRepository();
        Activity activity = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.btnActionPrimary).isShown());
        server.stop();
        for (int step = 0; step < steps; step++) {
            click(activity, R.id.btnActionPrimary);
        }
        assertFalse(activity.isFinishing());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signingOutClearsTheUserAndTheSplashSendsThemToOnboardingAgain() throws Exception {
        signUpThroughTheRepository();
        ProfileViewModel profile = KoinJavaComponent.get(ProfileViewModel.class);

        profile.logout(false);
        awaitEvent(profile.getLogoutEvent());
        assertTrue(preferences.getUid().isEmpty());
        assertTrue(preferences.getAuthToken().isEmpty());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(4);
        assertEquals(OnBoardingActivity.class.getName(), nextStarted(splash));
    }

    // ---- helpers ----

    /** Signs up and in through the app's UserRepositoryImpl with the code the stand-in prints; answers the uid. */
    private String signUpThroughTheRepository() throws Exception {
        UserRepositoryImpl repository = KoinJavaComponent.get(UserRepositoryImpl.class);
        Result<?, ?> signUp = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> repository.signUp(0, ACTIVATION_CODE, "Pat", "Doe", null, EMAIL, c));
        assertTrue(signUp.toString(), signUp instanceof Ok);
        String code = printedCode();
        Result<?, ?> signIn = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> repository.signIn(0, null, EMAIL, code, true, new User(), c));
        assertTrue(signIn.toString(), signIn instanceof Ok);
        return preferences.getUid();
    }

    private String printedCode() {
        Matcher matcher = Pattern.compile("Sign-in code for " + Pattern.quote(EMAIL) + ": (\\d+)").matcher(printed.toString());
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        assertNotNull("no code printed: " + printed, code);
        return code;
    }

    private <T> T awaitEvent(LiveData<? extends Event<? extends T>> data) {
        List<T> values = new ArrayList<>();
        Observer<Event<? extends T>> observer = event -> values.add(event.peekContent());
        ((LiveData<Event<? extends T>>) (LiveData<?>) data).observeForever(observer);
        waitFor(() -> !values.isEmpty());
        return values.get(0);
    }

    private static void enterCode(Activity activity, String code) {
        List<CodeInputLayout> layouts = findAll(activity, CodeInputLayout.class);
        List<EditText> digits = findAll(layouts.get(layouts.size() - 1), EditText.class);
        for (int i = 0; i < digits.size(); i++) {
            digits.get(i).setText("");
        }
        for (int i = 0; i < digits.size(); i++) {
            digits.get(i).setText(code.substring(i, i + 1));
        }
        idle();
    }

    private static void type(Activity activity, Class<? extends ValidatableEditText1> type, int index, String text) {
        List<? extends ValidatableEditText1> fields = findAll(activity, type);
        assertTrue("no input field " + index + " on " + activity, fields.size() > index);
        fields.get(index).setText(text);
        idle();
    }

    private static void click(Activity activity, int id) {
        View view = null;
        for (View candidate : findAll(activity, View.class)) {
            if (candidate.getId() == id) {
                view = candidate;
            }
        }
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        assertTrue(activity.getResources().getResourceEntryName(id) + " is disabled", view.isEnabled());
        view.performClick();
        idle();
    }

    private static <T> List<T> findAll(Activity activity, Class<T> type) {
        return findAll(activity.getWindow().getDecorView(), type);
    }

    private static <T> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (!view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started from " + activity, intent);
        return intent.getComponent().getClassName();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper while background calls to the stand-in finish, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Writes the console to both the real console and the buffer the printed codes are read from. */
    private static final class Tee extends OutputStream {
        private final OutputStream first;
        private final OutputStream second;

        Tee(OutputStream first, OutputStream second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public synchronized void write(int b) throws java.io.IOException {
            first.write(b);
            second.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) throws java.io.IOException {
            first.write(b, off, len);
            second.write(b, off, len);
        }
    }
}
