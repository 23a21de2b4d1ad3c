/*
 * Configuration that, when an active step runs, makes a PedometerRecorder carrying this config's
 * identifier, the given step and the output directory, so the recorder reports under the config's
 * name.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder;

import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.io.File;

public class PedometerRecorderConfig extends RecorderConfig
{
    public PedometerRecorderConfig(String identifier)
    {
        super(identifier);
    }

    @Override
    public Recorder recorderForStep(Step step, File outputDirectory)
    {
        return new PedometerRecorder(getIdentifier(), step, outputDirectory);
    }
}
