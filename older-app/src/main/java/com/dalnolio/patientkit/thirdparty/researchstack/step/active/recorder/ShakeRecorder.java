/*
 * Accelerometer events arrive in onSensorChanged, which first tests the shake magnitude and then,
 * while recording, hands the event to a Flow whose code appends it to the output file as a JSON
 * fragment. A single JsonObject is reused for every event, and the first-data flag decides whether
 * a comma goes before each record. bCompleted is shared by the magnitude test, start and stop:
 * start clears it, the first shake sets it, and stop reads it to decide whether to report a
 * failure before the superclass stops.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.google.gson.JsonObject;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.Flow;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Watches the accelerometer and completes with a result on the first reading whose magnitude
 * exceeds 1 g plus the threshold; stopping before then reports a timeout failure.
 */
public class ShakeRecorder extends SensorRecorder
{
    /**
     * Measured in g above gravity, so a threshold of 0.5 fires once the total magnitude passes 1.5
     * g.
     */
    private final float SHAKE_ACCELERATION_THRESHOLD;

    public static final String ACCELERATION_X_KEY = "x";
    public static final String ACCELERATION_Y_KEY = "y";
    public static final String ACCELERATION_Z_KEY = "z";
    public static final String TIMESTAMP_KEY      = "timestamp";

    private Flow flow;
    private JsonObject jsonObject;
    private boolean bFirstData = true;
    private boolean bCompleted = false;

    public ShakeRecorder(double frequency, String identifier, Step step, float shakeThreshold, File outputDirectory)
    {
        super(frequency, identifier, step, outputDirectory);
        this.SHAKE_ACCELERATION_THRESHOLD = shakeThreshold;
        // Field initializers run after super returns and before this body, so sensorEvent is
        // already set when the Flow wraps it.
        flow = new Flow(sensorEvent);
        jsonObject = new JsonObject();
    }

    @Override
    protected List<Integer> getSensorTypeList(List<Sensor> availableSensors)
    {
        // Only the accelerometer is requested, whatever availableSensors holds.
        return Collections.singletonList(Sensor.TYPE_ACCELEROMETER);
    }

    Flow.Code sensorEvent = new Flow.Code()
    {
        @Override
        public void onAction(int task, boolean resume, int output, Object message)
        {
            SensorEvent event = (SensorEvent) message;

            // addProperty replaces the same four keys on the reused object, so each written record
            // holds only the current event's values.
            jsonObject.addProperty(ACCELERATION_X_KEY, event.values[0]);
            jsonObject.addProperty(ACCELERATION_Y_KEY, event.values[1]);
            jsonObject.addProperty(ACCELERATION_Z_KEY, event.values[2]);
            jsonObject.addProperty(TIMESTAMP_KEY, System.currentTimeMillis());
            String strFullData = "";
            // A comma goes before every record except the first, so the file reads as {...},{...}.
            if(bFirstData == false)
                strFullData += ",";
            strFullData += jsonObject.toString();
            writeToFile(strFullData);
            bFirstData = false;
        }
    };




    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // The shake test runs on every event, whether or not recording is active.
        updateAcceleration(event.values[0], event.values[1], event.values[2]);


        if (isRecording())
        {
            // The Flow code reads only the message (the event); the task and output arguments are
            // not used there.
            flow.run(0x01, 0, event);
        }
    }

    @Override
    protected void writeJsonData()
    {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        // Do nothing
    }

    private void updateAcceleration(float ax, float ay, float az)
    {
        // Example: a reading of (0, 0, 19.6) m/s² gives about 2 g in total, so result is about
        // 1.0; a device at rest gives about 0.
        float x = ax / SensorManager.GRAVITY_EARTH;
        float y = ay / SensorManager.GRAVITY_EARTH;
        float z = az / SensorManager.GRAVITY_EARTH;

        // Acceleration in g, minus the constant 1 g of gravity
        double totalAcceleration = Math.sqrt(x * x + y * y + z * z);
        double result = totalAcceleration - 1.0;

        // Fires only on the first event above the threshold, so completion is reported once.
        if (!bCompleted && result > SHAKE_ACCELERATION_THRESHOLD)
        {
            bCompleted = true;
            Result shakeResult     = new Result(getIdentifier());

            // The start date is the moment the shake was detected.
            shakeResult.setStartDate(new java.util.Date());

            onRecorderCompleted(shakeResult);
        }
    }


    @Override
    public void start(Context context)
    {
        // Clearing the flag lets a restarted recorder complete again, and stop then judges only
        // this run.
        bCompleted = false;
        super.start(context);
    }

    @Override
    public void stop()
    {


        // A stop before a shake completed reports a timeout failure first.
        if (!bCompleted)
            onRecorderFailed(PatientKitApplication.getAppContext().getString(R.string.mpk_timeout));
        // The failure, if any, is reported before the superclass stops.
        super.stop();
    }

}
