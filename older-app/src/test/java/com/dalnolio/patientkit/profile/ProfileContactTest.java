/*
 * Robolectric tests of the onboarding activity's contact and body-measure screens against the
 * backend of the SignedInBackend rule. Each test starts PatientOnBoardingActivity and fills fields
 * with type, which sets the text and then runs 100 ms of main-looper time so queued UI work
 * happens. Where the Next button's state matters, the tests check whether it is clickable. They
 * then follow the verification the backend sends, a link or a code read back through the rule.
 * Finally they check the server's profileV2 collection or the profile screen.
 */
package com.dalnolio.patientkit.profile;

import static com.dalnolio.patientkit.patientactivity.SignedInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.dalnolio.patientkit.onboarding.repository.SharedPreferencesCredentialsRepository;
import com.dalnolio.patientkit.patientactivity.SignedInBackend;
import com.dalnolio.patientmonitoringapp.R;
import com.dalnolio.patientmonitoringapp.SplashActivity;
import com.dalnolio.patientmonitoringapp.configuration.ConfigurationActivity;
import com.dalnolio.patientmonitoringapp.ui.base.BaseFragment;
import com.dalnolio.patientmonitoringapp.ui.onboarding.PatientOnBoardingActivity;
import com.dalnolio.patientmonitoringapp.ui.onboarding.profile.CompleteProfileFragment;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The profile's contact details: an email or a mobile number is added only once valid, and is verified; its weight and height. */
@RunWith(RobolectricTestRunner.class)
public class ProfileContactTest {
    @Rule
    public SignedInBackend backend = new SignedInBackend();

    @Test
    public void anInvalidEmailIsRefusedAndAValidOneIsVerifiedByItsLink() throws Exception {
        ActivityController<PatientOnBoardingActivity> onboarding = Robolectric.buildActivity(PatientOnBoardingActivity.class).setup();
        PatientOnBoardingActivity activity = onboarding.get();
        // The screen change is only triggered here, so idle runs the queued UI work before the
        // email field is looked up.
        activity.onAddEmailButtonClicked();
        idle();
        type(activity, R.id.editEmailAddress, "jane.doe@");
        // An address with nothing after "@" leaves Next not clickable, while the full address
        // below makes it clickable.
        assertFalse(activity.findViewById(R.id.btnNext).isClickable());

        type(activity, R.id.editEmailAddress, "jane.doe@example.com");
        assertTrue(activity.findViewById(R.id.btnNext).isClickable());
        activity.findViewById(R.id.btnNext).performClick();
        // The wait ends when a fragment is found under the verify-email tag in the support
        // fragment manager.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(BaseFragment.TAG_VERIFY_EMAIL_ADDRESS_FRAGMENT) != null);
        // The address that is waiting for verification is read back from the credentials
        // repository built on the application's shared preferences.
        assertEquals("jane.doe@example.com", new SharedPreferencesCredentialsRepository(RuntimeEnvironment.getApplication()).getEmailValidation());
        // while the change is pending, the next launch opens the signed-in user's configuration, not a code check
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity also removes that intent from the splash shadow's queue of
        // started activities.
        assertEquals(ConfigurationActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The sent link is delivered as a VIEW intent to the onboarding activity that is already
        // running, through ActivityController.newIntent.
        onboarding.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(backend.lastSentLink())));
        waitFor(() -> activity.findViewById(R.id.editProfileEmail) != null);
        // the profile, as the stand-in keeps it: the registered number and the verified email
        String registered = backend.server.collection(backend.userId, "profileV2").get("profile").path("phoneNumber").asText();
        assertEquals(registered.replaceAll("\\D", ""), text(activity, R.id.editProfilePhone).replaceAll("\\D", ""));
        assertEquals("jane.doe@example.com", text(activity, R.id.editProfileEmail));
    }

    @Test
    public void anInvalidNumberIsRefusedAndAVerifiedOneReachesTheProfile() throws Exception {
        PatientOnBoardingActivity activity = Robolectric.buildActivity(PatientOnBoardingActivity.class).setup().get();
        // The number field is reached by adding a mobile number and then calling the next handler
        // of the screen shown in between.
        activity.onAddMobileNumberButtonClicked();
        idle();
        activity.onMakingThingSimplerNextButtonClicked();
        idle();
        // "55a" leaves Next not clickable, while the ten digits below make it clickable.
        type(activity, R.id.editPhoneNumber, "55a");
        assertFalse(activity.findViewById(R.id.btnNext).isClickable());

        type(activity, R.id.editPhoneNumber, "5551234567");
        assertTrue(activity.findViewById(R.id.btnNext).isClickable());
        // The code sent before the click is kept so the wait can tell a new code from an old one.
        // If no code was sent yet, before is null and equals returns false, so any code counts as
        // new.
        String before = backend.lastSentCode();
        activity.findViewById(R.id.btnNext).performClick();
        waitFor(() -> activity.findViewById(R.id.et_hidden_code_field) != null && backend.lastSentCode() != null && !backend.lastSentCode().equals(before));
        // Digits go into the hidden code field one at a time, as typing would put them there.
        for (char digit : backend.lastSentCode().toCharArray()) {
            ((EditText) activity.findViewById(R.id.et_hidden_code_field)).append(String.valueOf(digit));
        }
        idle();
        activity.findViewById(R.id.btnNext).performClick();
        // endsWith allows anything in front of the ten digits, such as a country prefix in the
        // stored number.
        waitFor(() -> backend.server.collection(backend.userId, "profileV2").get("profile") != null
                && backend.server.collection(backend.userId, "profileV2").get("profile").path("phoneNumber").asText().endsWith("5551234567"));
    }

    @Test
    public void aWeightInPoundsAndAHeightInInchesAreStoredInKilogramsAndCentimetres() throws Exception {
        PatientOnBoardingActivity activity = Robolectric.buildActivity(PatientOnBoardingActivity.class).setup().get();
        // commitNow puts CompleteProfileFragment into the container at once, so its views can be
        // found right away.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.onboarding_container, CompleteProfileFragment.Companion.newInstance()).commitNow();
        type(activity, R.id.editWeight, "154");
        // type casts to EditText, so the unit selectors must be EditText views, and their text
        // "lb" or "in" picks the unit.
        type(activity, R.id.weightSelection, "lb");
        type(activity, R.id.editHeight, "70");
        type(activity, R.id.heightSelection, "in");
        activity.findViewById(R.id.btnNext).performClick();
        waitFor(() -> backend.server.collection(backend.userId, "profileV2").get("profile").has("weight"));
        ObjectNode profile = backend.server.collection(backend.userId, "profileV2").get("profile");
        // 154 lb is 69.85 kg and 70 in is 177.8 cm. Since asInt would cut 69.85 down to 69, these
        // checks pass only if the stored numbers are already rounded to 70 and 178.
        assertEquals(70, profile.path("weight").asInt());
        assertEquals(178, profile.path("height").asInt());
    }

    /**
     * Reads a view's text as a String, and also accepts any TextView, not only an EditText.
     */
    private static String text(PatientOnBoardingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text, which fires the field's text watchers, then idles so their queued work runs
     * before the next check.
     */
    private static void type(PatientOnBoardingActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /**
     * Runs 100 ms of main-looper time, carrying out the tasks due in that span.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
