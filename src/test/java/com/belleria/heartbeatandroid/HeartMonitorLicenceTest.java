package com.belleria.heartbeatandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** With camera, flash, accelerometer and the camera permission present, the licence check stops the measurement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartMonitorLicenceTest {

    private static class RecordingListener implements HeartListener {
        final List<Status> statuses = new ArrayList<>();
        final List<Error> errors = new ArrayList<>();

        @Override public void onStatusChanged(Status status) { statuses.add(status); }
        @Override public void onError(Error error) { errors.add(error); }
        @Override public void onWarning(Warning warning) { }
        @Override public void onGraphImageUpdated(Bitmap image) { }
        @Override public void onGraphDataUpdated(double[] graphData) { }
        @Override public void onHeartrateUpdated(HeartRate heartRate) { }
        @Override public void onTimeHRVUpdated(TimeHRV timeHRV) { }
        @Override public void onFrequencyHRVUpdated(FrequencyHRV frequencyHRV) { }
        @Override public void onProgressUpdated(int percentCompleted, int timeProgressed, int timeRemaining) { }
        @Override public void onFPSChanged(int fps) { }
        @Override public void onMeasurementCompleted(HeartRate heartRate, TimeHRV timeHRV, FrequencyHRV frequencyHRV) { }
    }

    @Test
    public void startMeasuringReportsInvalidLicense() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);

        RecordingListener listener = new RecordingListener();
        HeartMonitor monitor = new HeartMonitor(application, listener, 40);
        monitor.startMeasuring();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(Error.InvalidLicense), listener.errors);
        assertEquals(Arrays.asList(Status.Error), listener.statuses);
        assertEquals(40, monitor.getMeasurementTimeSeconds());
        assertEquals(false, monitor.isMeasuring());
    }
}
