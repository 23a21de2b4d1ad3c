package com.dalnolio.app.ui.activity.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import com.dalnolio.app.R;
import com.dalnolio.app.careplan.CarePlanStandIn;
import com.dalnolio.app.ui.activity.MainActivity;
import com.dalnolio.app.ui.activity.ModuleDetailActivity;
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.RestingHeartRateCaptureActivity;
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment.instruction.RestingHeartRateCaptureInstructionPageFragment;
import com.dalnolio.mp_ui_component.customview.sections.heartrhythm.ui.heartrate.fragment.instruction.RestingHeartRateCaptureInstructionType;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Resting heart rate by camera, opened by the heart rate module screen's button against the backend stand-in: the
 * input screen finds the deployment's resting heart rate task and starts the camera capture, whose heart-rate engine
 * refuses its licence; the capture then shows its error screen; Retry captures again, and Close, confirmed, leaves
 * without a heart rate.
 */
@RunWith(RobolectricTestRunner.class)
public class RestingHeartRateCameraInputActivityTest {

    private CarePlanStandIn standIn;
    /**
     * Null in the tests that never open the home screen, which is why the teardown checks it
     * before winding it down.
     */
    private ActivityController<MainActivity> main;

    @After
    public void stop() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void cameraCaptureStopsAtTheEngineLicence() throws Exception {
        standIn = CarePlanStandIn.start(CarePlanStandIn.data());
        Application app = RuntimeEnvironment.getApplication();
        // The home activity is set up first so that openFromHome can build the module screen's
        // intent from its "Heart rate" card.
        main = Robolectric.buildActivity(MainActivity.class, MainActivity.Companion.getLauncherIntent(app)).setup();
        ModuleDetailActivity heartRate = Robolectric.buildActivity(ModuleDetailActivity.class,
                CarePlanStandIn.openFromHome(main.get(), "Heart rate")).setup().get();
        heartRate.findViewById(R.id.btnAdd).performClick();
        // Robolectric records started intents instead of launching them, so each next screen is
        // built from the recorded intent.
        Intent opened = shadowOf(heartRate).getNextStartedActivity();
        assertEquals(RestingHeartRateCameraInputActivity.class.getName(), opened.getComponent().getClassName());

        Activity input = Robolectric.buildActivity(RestingHeartRateCameraInputActivity.class, opened).setup().get();
        Intent capture = null;
        // Polls at most 50 times with a 100 ms sleep, about five seconds, because the input screen
        // finds the resting heart rate task through background network work; idling runs the
        // results posted back to the main thread.
        for (int i = 0; i < 50 && capture == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            capture = shadowOf(input).getNextStartedActivity();
        }
        assertNotNull("the capture screen was not started", capture);
        assertEquals(RestingHeartRateCaptureActivity.class.getName(), capture.getComponent().getClassName());

        // Granted before the capture activity is set up below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(RestingHeartRateCaptureActivity.class, capture).setup().get();
        NavController nav = Navigation.findNavController(activity, R.id.fragmentNav);
        // Clicks Next at most ten times while still on the instruction destination; the cap ends
        // the loop if Next never moves on.
        for (int i = 0; i < 10 && nav.getCurrentDestination().getId() == R.id.libhr_restingheartratecaptureinstructionfragment; i++) {
            activity.findViewById(R.id.btnNext).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The engine's refusal arrives asynchronously, so this waits up to about five seconds for
        // the error destination.
        for (int i = 0; i < 50 && nav.getCurrentDestination().getId() != R.id.libhr_restingheartratecaptureerrorfragment; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.id.libhr_restingheartratecaptureerrorfragment, nav.getCurrentDestination().getId());

        // Retry goes back to the capture, which the engine refuses again.
        activity.findViewById(R.id.buttonRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && nav.getCurrentDestination().getId() != R.id.libhr_restingheartratecaptureerrorfragment; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.id.libhr_restingheartratecaptureerrorfragment, nav.getCurrentDestination().getId());
        // The capture page sits under the error page, so Retry went through the capture again
        // rather than staying on the error page.
        assertEquals(R.id.libhr_restingheartratecapturefragment, nav.getPreviousBackStackEntry().getDestination().getId());

        // Close asks first; confirming leaves with no heart rate.
        activity.findViewById(R.id.closeACTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Close does not finish at once; it first navigates to the exit confirmation dialog
        // destination.
        assertEquals(R.id.libhr_restingheartrateexitconfirmationdialog, nav.getCurrentDestination().getId());
        // The dialog is a child of the nav host fragment, so its positive button is found by
        // scanning that host's child fragments for a DialogFragment.
        for (Fragment shown : ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentNav).getChildFragmentManager().getFragments()) {
            if (shown instanceof DialogFragment) {
                ((DialogFragment) shown).requireDialog().findViewById(R.id.buttonPositive).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // RESULT_CANCELED is what the caller receives when the flow leaves without a heart rate.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void anInstructionPageRecreatedByTheSystemKeepsItsPage() {
        // A bare AppCompatActivity hosts the page directly, with no capture flow around it.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                new RestingHeartRateCaptureInstructionPageFragment(RestingHeartRateCaptureInstructionType.FINGER_ON_CAMERA_INSTRUCTION),
                "page").commitNow();
        // Recreation rebuilds the fragment from saved state under its "page" tag; the
        // ready-to-start layout shown and the before-start layout gone are the finger-on-camera
        // page, so they show the page type was kept.
        host.recreate();
        View page = host.get().getSupportFragmentManager().findFragmentByTag("page").requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutReadyToStart).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layoutBeforeStart).getVisibility());
    }

    @Test
    public void theInstructionPagesGoWithTheInstructionScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Built without an intent, so the capture screen starts with no extras.
        ActivityController<RestingHeartRateCaptureActivity> capture =
                Robolectric.buildActivity(RestingHeartRateCaptureActivity.class).setup();
        NavController nav = Navigation.findNavController(capture.get(), R.id.fragmentNav);
        for (int i = 0; i < 10 && nav.getCurrentDestination().getId() == R.id.libhr_restingheartratecaptureinstructionfragment; i++) {
            capture.get().findViewById(R.id.btnNext).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loop must really have left the instructions, or the fragment scan below would pass
        // without proving anything.
        assertFalse(nav.getCurrentDestination().getId() == R.id.libhr_restingheartratecaptureinstructionfragment);
        // Scans the activity's own fragment manager; every instruction page left there fails with
        // its description.
        for (Fragment left : capture.get().getSupportFragmentManager().getFragments()) {
            assertFalse(left.toString(), left instanceof RestingHeartRateCaptureInstructionPageFragment);
        }
        // This controller is not kept in a field, so the test tears it down itself.
        capture.pause().stop().destroy();
    }
}
