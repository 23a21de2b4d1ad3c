/*
 * Given a step and an output directory, builds a new AccelerometerRecorder for the accelerometer
 * on every call. The recorder uses the frequency and identifier this configuration was created
 * with.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder;

import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.io.File;

public class AccelerometerRecorderConfig extends RecorderConfig
{
    private double frequency;

    public AccelerometerRecorderConfig(String identifier, double frequency)
    {
        super(identifier);
        this.frequency = frequency;
    }

    @Override
    public Recorder recorderForStep(Step step, File outputDirectory)
    {
        return new AccelerometerRecorder(frequency, getIdentifier(), step, outputDirectory);
    }
}
