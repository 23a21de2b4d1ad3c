package com.dalnolio.patientkit.thirdparty.researchstack.task;

import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.util.ArrayList;
import java.util.List;

/**
 * A task whose steps come one after the other, in the given order.
 */
public class OrderedTask extends Task {
    private final List<Step> steps;

    public OrderedTask(String identifier, List<Step> steps) {
        super(identifier);
        this.steps = new ArrayList<>(steps);
    }

    public List<Step> getSteps() {
        return steps;
    }

    @Override
    public Step getStepAfterStep(Step step) {
        int next = step == null ? 0 : indexOf(step) + 1;
        return next < steps.size() ? steps.get(next) : null;
    }

    @Override
    public Step getStepBeforeStep(Step step) {
        int previous = indexOf(step) - 1;
        return previous >= 0 ? steps.get(previous) : null;
    }

    private int indexOf(Step step) {
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).getIdentifier().equals(step.getIdentifier())) {
                return i;
            }
        }
        return -1;
    }
}
