package cn.garteno.dylan.step.accelerometer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.Sensor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The accelerometer pedometer counts the steps of a made walking trace, and none while standing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepCountTest {
    private static final int RATE_HZ = 50;
    private static final float GRAVITY = 9.81f;

    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private long timestampNs = 0;

    private void feed(StepCount stepCount, int seconds, double stepsPerSecond, double swing) {
        for (int i = 0; i < seconds * RATE_HZ; i++) {
            double t = (double) i / RATE_HZ;
            // vertical acceleration of a walk: gravity plus one swing per step; small side sway
            float vertical = (float) (GRAVITY + swing * Math.sin(2 * Math.PI * stepsPerSecond * t));
            float sideways = (float) (0.3 * Math.sin(2 * Math.PI * 0.7 * t));
            stepCount.getStepDetector().onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer)
                    .setValues(new float[] {sideways, vertical, 0.2f})
                    .setTimestamp(timestampNs)
                    .build());
            timestampNs += 1_000_000_000L / RATE_HZ;
        }
    }

    @Test
    public void countsTheStepsOfAWalkFromTheGivenTotal() {
        StepCount stepCount = new StepCount();
        List<Integer> reported = new ArrayList<>();
        stepCount.setSteps(100);
        stepCount.initListener(reported::add);

        feed(stepCount, 5, 0, 0);      // standing still
        feed(stepCount, 10, 2, 3.0);   // ten seconds at two steps a second
        feed(stepCount, 5, 0, 0);      // standing again

        assertEquals(20, reported.size());
        assertEquals(Integer.valueOf(101), reported.get(0));
        assertEquals(Integer.valueOf(120), reported.get(reported.size() - 1));
    }
}
