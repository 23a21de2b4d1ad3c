/*
 * Abstract navigation for a serializable task. Callers ask for the step after or before another,
 * look a step up by identifier, and ask for progress. Each call passes the results so far, so
 * subclasses may choose steps based on earlier answers.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task;

import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.io.Serializable;

/**
 * A task: which step follows or precedes another, given the results so far.
 */
public abstract class Task implements Serializable
{
    private String identifier;

    /**
     * Package-private no-argument constructor; the identifier stays null.
     */
    Task()
    {
    }

    public Task(String identifier)
    {
        this.identifier = identifier;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    /**
     * The step after the given one (the first step for null), or null when the task is done.
     */
    public abstract Step getStepAfterStep(Step step, TaskResult result);

    /**
     * The step before the given one, or null on the first step.
     */
    public abstract Step getStepBeforeStep(Step step, TaskResult result);

    public abstract Step getStepWithIdentifier(String identifier);

    /**
     * Position of the step in the task and the number of steps.
     */
    public abstract TaskProgress getProgressOfCurrentStep(Step step, TaskResult result);

    /**
     * Immutable pair of a step's position and the step count; ViewTaskActivity compares positions
     * to pick the slide direction.
     */
    public static class TaskProgress
    {
        private final int current;
        private final int total;

        public TaskProgress(int current, int total)
        {
            this.current = current;
            this.total = total;
        }

        public int getCurrent()
        {
            return current;
        }

        public int getTotal()
        {
            return total;
        }
    }
}
