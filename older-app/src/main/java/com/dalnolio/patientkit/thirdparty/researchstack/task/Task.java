package com.dalnolio.patientkit.thirdparty.researchstack.task;

import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.io.Serializable;

/**
 * A series of steps the patient goes through.
 */
public abstract class Task implements Serializable {
    private final String identifier;

    protected Task(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    /** The step after the given one (the first for null), or null after the last. */
    public abstract Step getStepAfterStep(Step step);

    /** The step before the given one, or null before the first. */
    public abstract Step getStepBeforeStep(Step step);
}
