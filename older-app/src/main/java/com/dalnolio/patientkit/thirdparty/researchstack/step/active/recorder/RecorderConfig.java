/*
 * Serializable description of one recorder that can travel with its step inside a task.
 * recorderForStep turns it into the live Recorder, which itself is not Serializable. Fields that
 * subclasses add are serialized too, so they must be serializable types.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder;

import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.io.File;
import java.io.Serializable;

/**
 * Describes a recorder an active step runs; makes the recorder for the step.
 */
public abstract class RecorderConfig implements Serializable
{
    private String identifier;

    public RecorderConfig(String identifier)
    {
        this.identifier = identifier;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public abstract Recorder recorderForStep(Step step, File outputDirectory);
}
