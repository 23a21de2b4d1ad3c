/*
 * Keeps a sampling frequency and a shake threshold and builds a ShakeRecorder from them for the
 * given step.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder;

import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.io.File;

public class ShakeRecorderConfig extends RecorderConfig {
    private float frequency;
    private float threshold;

    public ShakeRecorderConfig(String identifier, float frequency, float threshold) {
        super(identifier);
        this.frequency = frequency;
        this.threshold = threshold;
    }

    @Override
    public Recorder recorderForStep(Step step, File outputDirectory) {
        // The float frequency is widened to the double the recorder takes, and the threshold is
        // passed through unchanged.
        return new ShakeRecorder(frequency, getIdentifier(), step, threshold, null);
    }
}
