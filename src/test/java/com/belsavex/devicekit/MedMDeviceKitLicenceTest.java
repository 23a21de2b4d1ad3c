package com.belsavex.devicekit;

import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device kit's licence check refuses the app's key, and the kit stays uninitialised. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MedMDeviceKitLicenceTest {

    @Test
    public void initWithTheAppsKeyIsRefused() {
        Application application = RuntimeEnvironment.getApplication();
        String key = application.getString(com.dalnolio.mp_ui_component.R.string.medm_liscense_key);

        assertThrows(InvalidLicenseKeyException.class, () -> MedMDeviceKit.init(application, key));
        assertThrows(MedMDeviceKitNotInitializedException.class, MedMDeviceKit::getScanner);
    }
}
