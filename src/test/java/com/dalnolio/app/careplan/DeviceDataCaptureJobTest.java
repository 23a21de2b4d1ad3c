package com.dalnolio.app.careplan;

import static com.dalnolio.app.careplan.CarePlanStandIn.nextStarted;
import static com.dalnolio.app.careplan.CarePlanStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.belsavex.devicekit.InvalidLicenseKeyException;
import com.dalnolio.app.R;
import com.dalnolio.app.ui.activity.MainActivity;
import com.dalnolio.app.ui.activity.ModuleDetailActivity;
import com.dalnolio.app.ui.activity.ModuleInputActivity;
import com.dalnolio.app.ui.devices.DeviceDataCaptureActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Device data capture as the blood pressure module's screen opens it (its device button): the module input asks
 * for a capture from a blood pressure monitor; with location on and permitted, the capture goes on to connect
 * through DevicesIntegration, where the device kit, on an ARM phone, refuses the app's licence key.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataCaptureJobTest {
    private static final String BLOOD_PRESSURE = "{\"id\": \"module-config-bp\", \"moduleId\": \"BloodPressure\","
            + " \"moduleName\": \"Blood pressure\", \"order\": 5, \"status\": \"ENABLED\", \"about\": \"Measure your blood pressure.\"}";

    private CarePlanStandIn standIn;
    private ActivityController<MainActivity> main;
    private String[] abis;

    @Before
    public void start() throws Exception {
        JsonNode data = CarePlanStandIn.data(BLOOD_PRESSURE);
        ((ObjectNode) data.path("deployment").path("features")).put("healthDeviceIntegration", true);
        standIn = CarePlanStandIn.start(data);
        main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.Companion.getLauncherIntent(RuntimeEnvironment.getApplication())).setup();
        // The real ABIs are saved so that stop() can put them back. SUPPORTED_ABIS is a static
        // field, shared by every later test in the same process.
        abis = Build.SUPPORTED_ABIS;
        // Build.SUPPORTED_ABIS is a final static, so it is written through ReflectionHelpers
        // rather than assigned.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"arm64-v8a"});
    }

    @After
    public void stop() {
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
        // main is still null if setup failed before building it, and teardown then skips
        // destroying it.
        if (main != null) {
            main.pause().stop().destroy();
        }
        CarePlanStandIn.stop(standIn);
    }

    @Test
    public void theDeviceButtonCapturesFromAMonitorUpToTheDeviceKitLicence() throws Exception {
        ModuleDetailActivity detail = Robolectric.buildActivity(ModuleDetailActivity.class,
                CarePlanStandIn.openFromHome(main.get(), "Blood pressure")).setup().get();
        waitFor("module title", () -> "Blood pressure".contentEquals(((TextView) detail.findViewById(R.id.tvTitle)).getText()));
        detail.findViewById(R.id.btnCollect).performClick();
        // nextStarted hands back the intent the click started, and that intent builds the next
        // screen.
        Intent input = nextStarted(detail);
        assertEquals(ModuleInputActivity.class.getName(), input.getComponent().getClassName());

        ModuleInputActivity inputScreen = Robolectric.buildActivity(ModuleInputActivity.class, input).setup().get();
        // The input screen asks for the capture some time after setup. The test therefore peeks
        // without taking until a DeviceDataCaptureActivity intent appears, and only then takes it
        // with nextStarted.
        waitFor("the capture screen asked for", () -> {
            Intent next = shadowOf(inputScreen).peekNextStartedActivity();
            return next != null && DeviceDataCaptureActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent capture = nextStarted(inputScreen);

        Application app = RuntimeEnvironment.getApplication();
        // Location is switched on and fine location is granted before the capture screen is built.
        // This lets the capture get past those checks and reach the device connection.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both building the screen and draining the main looper sit inside assertThrows, because
        // the failure may come during setup or from work posted to the main thread.
        Throwable thrown = assertThrows(Throwable.class, () -> {
            Robolectric.buildActivity(DeviceDataCaptureActivity.class, capture).setup();
            shadowOf(Looper.getMainLooper()).idle();
        });
        boolean refused = false;
        // The licence exception may be wrapped in other exceptions, so every cause is walked. The
        // loop stops after the last link, whose cause is null.
        for (Throwable t = thrown; t != null; t = t.getCause()) {
            refused |= t instanceof InvalidLicenseKeyException;
        }
        // The assertion message is the thrown exception's text, so a failure shows what was thrown
        // instead.
        assertTrue(String.valueOf(thrown), refused);
    }
}
