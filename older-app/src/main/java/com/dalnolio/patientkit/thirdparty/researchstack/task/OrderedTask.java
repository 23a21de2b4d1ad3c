/*
 * Fixed linear task: the steps are copied into a list at construction, and navigation walks that
 * list by position while matching steps by identifier. Next, previous and progress all rest on
 * indexOf, which gives -1 for a step that is not in the list.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task;

import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A task whose steps come one after another in the order given.
 */
public class OrderedTask extends Task
{
    private List<Step> steps;

    OrderedTask()
    {
        super();
    }

    public OrderedTask(String identifier, List<Step> steps)
    {
        super(identifier);
        // The copy means later changes to the caller's list do not affect the task; getSteps
        // returns this internal list itself.
        this.steps = new ArrayList<>(steps);
    }

    public OrderedTask(String identifier, Step... steps)
    {
        this(identifier, Arrays.asList(steps));
    }

    public List<Step> getSteps()
    {
        return steps;
    }

    @Override
    public Step getStepAfterStep(Step step, TaskResult result)
    {
        if (step == null)
        {
            return steps.isEmpty() ? null : steps.get(0);
        }
        int next = indexOf(step) + 1;
        // next > 0 rejects a step that was not found (indexOf -1 gives 0). With 3 steps, for
        // example, the last one gives 3 and so null, which ends the task.
        return next > 0 && next < steps.size() ? steps.get(next) : null;
    }

    @Override
    public Step getStepBeforeStep(Step step, TaskResult result)
    {
        int previous = indexOf(step) - 1;
        // The first step gives -1 and an unknown or null step gives -2; both return null.
        return previous >= 0 ? steps.get(previous) : null;
    }

    @Override
    public Step getStepWithIdentifier(String identifier)
    {
        for (Step step : steps)
        {
            if (step.getIdentifier().equals(identifier))
            {
                return step;
            }
        }
        return null;
    }

    @Override
    public TaskProgress getProgressOfCurrentStep(Step step, TaskResult result)
    {
        // Current is the zero-based index, so the first of 4 steps is 0 of 4, and an unknown step
        // gives -1.
        return new TaskProgress(indexOf(step), steps.size());
    }

    /**
     * Steps are found by identifier, since a task read back from an intent holds copies.
     */
    private int indexOf(Step step)
    {
        if (step == null)
        {
            return -1;
        }
        for (int i = 0; i < steps.size(); i++)
        {
            if (steps.get(i).getIdentifier().equals(step.getIdentifier()))
            {
                return i;
            }
        }
        return -1;
    }
}
