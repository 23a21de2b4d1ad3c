/*
 * Builds a new AccelerometerRecorder for each step but points it at the gyroscope instead of the
 * accelerometer. The recorder writes rotation samples in the same JSON shape and finishes with the
 * same kind of SampleResult.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder;

import android.hardware.Sensor;

import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.io.File;

/**
 * Records the device's rotation (gyroscope) at the given frequency.
 */
public class DeviceMotionRecorderConfig extends RecorderConfig
{
    private double frequency;

    public DeviceMotionRecorderConfig(String identifier, double frequency)
    {
        super(identifier);
        this.frequency = frequency;
    }

    @Override
    public Recorder recorderForStep(Step step, File outputDirectory)
    {
        return new AccelerometerRecorder(Sensor.TYPE_GYROSCOPE, frequency, getIdentifier(), step, outputDirectory);
    }
}
