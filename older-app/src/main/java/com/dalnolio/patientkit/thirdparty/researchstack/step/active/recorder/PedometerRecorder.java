/*
 * Listens to the step detector and counts one step per event while recording. Nothing is written
 * to a file, and writeJsonData reports the count as a SampleResult with a null output file.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Counts the steps the step detector reports and completes with the count.
 */
public class PedometerRecorder extends SensorRecorder
{
    private int stepCount;

    public PedometerRecorder(String identifier, Step step, File outputDirectory)
    {
        // Passes 0 as the frequency; the count depends only on how many events arrive, not on
        // their rate.
        super(0, identifier, step, outputDirectory);
    }

    @Override
    protected List<Integer> getSensorTypeList(List<Sensor> availableSensors)
    {
        return Collections.singletonList(Sensor.TYPE_STEP_DETECTOR);
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Each event counts as exactly one step and its values are never read; events outside
        // recording are ignored.
        if (isRecording())
        {
            stepCount++;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    protected void writeJsonData()
    {
        onRecorderCompleted(new SampleResult(getIdentifier(), stepCount, null));
    }
}
