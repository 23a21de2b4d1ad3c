/*
 * Listens to one sensor type, the accelerometer by default. While recording, it writes each event
 * to the output as a JSON object, comma-separated after the first, and counts the objects as it
 * goes. When writeJsonData runs, it hands a SampleResult with the count and output file to
 * onRecorderCompleted. DeviceMotionRecorderConfig reuses it for another sensor through the
 * protected constructor, which the shared package allows.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Records the sensor samples of the given sensor type as JSON objects (x, y, z, timestamp) and
 * completes with a {@link SampleResult} holding how many were taken.
 */
public class AccelerometerRecorder extends SensorRecorder
{
    private final int sensorType;
    private int sampleCount;

    public AccelerometerRecorder(double frequency, String identifier, Step step, File outputDirectory)
    {
        this(Sensor.TYPE_ACCELEROMETER, frequency, identifier, step, outputDirectory);
    }

    protected AccelerometerRecorder(int sensorType, double frequency, String identifier, Step step, File outputDirectory)
    {
        super(frequency, identifier, step, outputDirectory);
        this.sensorType = sensorType;
    }

    @Override
    protected List<Integer> getSensorTypeList(List<Sensor> availableSensors)
    {
        // Ignores which sensors are available and always asks for the single type given at
        // construction.
        return Collections.singletonList(sensorType);
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Events that arrive while not recording are dropped, so they neither reach the file nor
        // raise the count.
        if (!isRecording())
        {
            return;
        }
        // A comma goes before every sample except the first, so the written pieces join into one
        // comma-separated sequence; no surrounding brackets are written here.
        StringBuilder sample = new StringBuilder(sampleCount == 0 ? "" : ",");
        sample.append("{\"timestamp\":").append(event.timestamp);
        String[] axes = {"x", "y", "z"};
        // Writes at most three axes and stops early if the event carries fewer values. For
        // example, timestamp 5 with values {0.1, 9.8, 0.2} writes
        // {"timestamp":5,"x":0.1,"y":9.8,"z":0.2}.
        for (int i = 0; i < axes.length && i < event.values.length; i++)
        {
            sample.append(",\"").append(axes[i]).append("\":").append(event.values[i]);
        }
        sample.append('}');
        writeToFile(sample.toString());
        sampleCount++;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    protected void writeJsonData()
    {
        SampleResult result = new SampleResult(getIdentifier(), sampleCount, getOutputFile());
        // The end date is stamped when the data is finished, not when the last sample arrived.
        result.setEndDate(new java.util.Date());
        onRecorderCompleted(result);
    }
}
