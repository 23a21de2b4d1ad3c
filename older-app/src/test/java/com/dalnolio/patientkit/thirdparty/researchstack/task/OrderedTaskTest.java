/*
 * Checks navigation in an OrderedTask built from an intro, a question and a closing step. Moving
 * forward from null gives the first step and forward from the last gives null. Moving back from
 * the first step gives null. Looking up by identifier returns the same Step object, and progress
 * reports a zero-based position out of the step count. The shared result is empty; ordered
 * navigation here depends only on the step order.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import org.junit.Test;

public class OrderedTaskTest {
    private final Step intro = new InstructionStep("intro", "Intro", "Read this");
    private final Step question = new QuestionStep("question");
    private final Step done = new InstructionStep("done", "Done", "Thanks");
    /**
     * The steps are given in order, and that order is the whole navigation.
     */
    private final OrderedTask task = new OrderedTask("task", intro, question, done);
    private final TaskResult result = new TaskResult("task");

    @Test
    public void nextStepFollowsTheGivenOrderAndEndsWithNull() {
        // Passing null as the current step asks for the first step.
        assertEquals("intro", task.getStepAfterStep(null, result).getIdentifier());
        assertEquals("question", task.getStepAfterStep(intro, result).getIdentifier());
        assertEquals("done", task.getStepAfterStep(question, result).getIdentifier());
        // Null after the last step is what ends the task.
        assertNull(task.getStepAfterStep(done, result));
    }

    @Test
    public void previousStepGoesBackAndIsNullOnTheFirstStep() {
        assertEquals("question", task.getStepBeforeStep(done, result).getIdentifier());
        assertEquals("intro", task.getStepBeforeStep(question, result).getIdentifier());
        assertNull(task.getStepBeforeStep(intro, result));
    }

    @Test
    public void stepsAreFoundByIdentifierAndProgressCounts() {
        // assertEquals on the Step compares it with the instance given to the task, so the lookup
        // returns that step.
        assertEquals(question, task.getStepWithIdentifier("question"));
        Task.TaskProgress progress = task.getProgressOfCurrentStep(question, result);
        // The question is the second of three steps, so its zero-based position is 1 and the total
        // is 3.
        assertEquals(1, progress.getCurrent());
        assertEquals(3, progress.getTotal());
    }
}
