/*
 * An ordered task that jumps to a configured page when a branchable step's condition fails. It
 * records where each step was reached from, so that going back retraces the jump. getStepAfterStep
 * chooses the next step through getNextAvailableStep and stores the previous step's index in
 * previousStepMap. getStepBeforeStep prefers that stored index over the plain previous step.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.researchstack;

import com.dalnolio.patientkit.patientactivity.branchingform.model.Branchable;
import com.dalnolio.patientkit.patientactivity.branchingform.model.BranchingConfiguration;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BranchableOrderedTask extends OrderedTask {

    public static final String TAG = "BranchableOrderedTask";

    /**
     * Maps a step's identifier to the index of the step it was reached from, so that going back
     * after branching returns to that step
     */
    private Map<String, Integer> previousStepMap = new HashMap<>();

    public BranchableOrderedTask(String identifier, List<Step> steps) {
        super(identifier, steps);
    }

    @Override
    public Step getStepAfterStep(Step previousStep, TaskResult taskResult) {
        Step step;
        if (previousStep == null) {

            // An empty step list gives null, so the task has no first step.
            step = this.getSteps().isEmpty() ? null : this.getSteps().get(0);
        } else {

            step = getNextAvailableStep(taskResult, previousStep);

            if (step != null) {

                // The origin is recorded on every forward move, whether or not a branch was taken,
                // and it overwrites any earlier origin for the same step.
                previousStepMap.put(step.getIdentifier(), this.getSteps().indexOf(previousStep));
            }
        }

        return step;
    }

    private Step getNextAvailableStep(TaskResult taskResult, Step previousStep) {

        if (previousStep instanceof Branchable) {

            BranchableQuestionStep branchableQuestionStep = (BranchableQuestionStep) previousStep;
            BranchingConfiguration branchingConfiguration = branchableQuestionStep.getBranchingConfiguration();

            // The jump happens only when the condition evaluates to false. When it is true, or
            // when the configuration or result is missing, the ordinary next step is used.
            // Example: with five steps, destination 3 gives the step at index 3, while destination
            // 5 gives null.
            if (branchingConfiguration != null && taskResult != null
                    && !branchingConfiguration.evaluateBranchCondition(taskResult)) {

                final int pageNo = branchingConfiguration.getDestinationPageNo();

                // A destination past the last page ends the task
                if (pageNo >= getSteps().size()) {
                    return null;
                }

                return this.getSteps().get(pageNo);
            }
        }

        return super.getStepAfterStep(previousStep, taskResult);
    }

    @Override
    public Step getStepBeforeStep(Step previousStep, TaskResult taskResult) {

        // Example: if step 0 jumped to step 4, going back from step 4 returns step 0 instead of
        // step 3.
        Step beforeStep = super.getStepBeforeStep(previousStep, taskResult);

        if (beforeStep != null && previousStep != null && previousStepMap.containsKey(previousStep.getIdentifier())) {
            List<Step> steps = getSteps();

            // With no steps there is nothing to index, so the superclass's answer is kept.
            if (steps == null || steps.isEmpty()) {
                return beforeStep;
            } else
                return steps.get(previousStepMap.get(previousStep.getIdentifier()));
        } else {
            return beforeStep;
        }
    }
}
