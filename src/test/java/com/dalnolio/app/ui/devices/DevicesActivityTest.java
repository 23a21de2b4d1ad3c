/*
 * Opens DevicesActivity with both of its launch intents under Robolectric. Build.SUPPORTED_ABIS is
 * set to a single ARM entry for each test and restored after it. Screens that reach the device kit
 * are expected to fail with InvalidLicenseKeyException somewhere in the cause chain. The pairing
 * screen with location off shows its location prompt instead. Location state comes from the shadow
 * LocationManager and permissions from the shadow Application, and the main looper is idled so
 * posted UI work runs before the checks.
 */
package com.dalnolio.app.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import com.belsavex.devicekit.InvalidLicenseKeyException;
import com.dalnolio.app.R;
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory;
import com.dalnolio.mp_ui_kit.basiccomponent.base.appbar.AppBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The devices screens as the app opens them: the profile's "my devices" (DevicesActivity.getIntent) and a
 * pairing request for one category (getDevicePairRequestIntent, as device data capture asks for it). The
 * device kit is set up on an ARM phone, where its licence check refuses the app's key.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesActivityTest {
    private Application app;
    /**
     * The real ABI list, saved so tearDown can restore it for later tests in the same process.
     */
    private String[] abis;

    @Before
    public void armPhone() {
        app = RuntimeEnvironment.getApplication();
        abis = Build.SUPPORTED_ABIS;
        // SUPPORTED_ABIS is a static final field of Build, so it is replaced by reflection, here
        // with arm64-v8a only.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"arm64-v8a"});
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
        // Clears Koin's global context so the next test's application can start it afresh.
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void myDevicesStopsAtTheDeviceKitLicence() {
        // Setting up the my-devices screen must throw. Any Throwable is accepted and then checked
        // through its cause chain.
        Throwable thrown = assertThrows(Throwable.class,
                () -> Robolectric.buildActivity(DevicesActivity.class, DevicesActivity.Companion.getIntent(app)).setup());
        assertTrue(String.valueOf(thrown), causedByLicenceRefusal(thrown));
    }

    @Test
    public void pairingWithLocationOffAsksForLocation() {
        // With location off, the pairing screen for a blood pressure monitor should ask for
        // location rather than permission, and take device_add_title as its title.
        setLocationEnabled(false);
        DevicesActivity activity = Robolectric.buildActivity(DevicesActivity.class,
                DevicesActivity.Companion.getDevicePairRequestIntent(app, DeviceCategory.BLOOD_PRESSURE_MONITOR)).setup().get();
        // Runs the work posted to the main looper during setup, so button visibility reflects the
        // screen's settled state.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonEnableLocation).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonGivePermission).getVisibility());
        assertEquals(app.getString(R.string.device_add_title), ((AppBar) activity.findViewById(R.id.appBar)).getTitle());
    }

    @Test
    public void grantedPermissionGoesOnToScanningUpToTheDeviceKitLicence() {
        setLocationEnabled(true);
        DevicesActivity activity = Robolectric.buildActivity(DevicesActivity.class,
                DevicesActivity.Companion.getDevicePairRequestIntent(app, DeviceCategory.PULSE_OXIMETER)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View givePermission = activity.findViewById(R.id.buttonGivePermission);
        // With location on but permission not yet granted, the give-permission button is shown.
        assertEquals(View.VISIBLE, givePermission.getVisibility());

        // Granting the permission first lets the click go past the permission step.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The refusal may come from the click itself or from work it posts, so both the click and
        // the idle run inside assertThrows.
        Throwable thrown = assertThrows(Throwable.class, () -> {
            givePermission.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertTrue(String.valueOf(thrown), causedByLicenceRefusal(thrown));
    }

    private void setLocationEnabled(boolean enabled) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(enabled);
    }

    private static boolean causedByLicenceRefusal(Throwable thrown) {
        // The refusal may arrive wrapped in other exceptions, so every cause down the chain is
        // checked.
        for (Throwable t = thrown; t != null; t = t.getCause()) {
            if (t instanceof InvalidLicenseKeyException) {
                return true;
            }
        }
        return false;
    }
}
