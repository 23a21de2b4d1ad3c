/*
 * Tests BranchableOrderedTask navigation directly on four bare BranchableQuestionSteps. Each
 * branching configuration is parsed from JSON with the registered deserializer and set on a single
 * step. answered builds a TaskResult that holds one answer, stored under the step's identifier and
 * StepResult.DEFAULT_KEY. JUnit builds a new instance for each test method, so a configuration set
 * in one test never reaches another.
 */
package com.dalnolio.patientkit.patientactivity.branchingform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalnolio.patientkit.patientactivity.branchingform.model.BranchingConfiguration;
import com.dalnolio.patientkit.patientactivity.branchingform.researchstack.BranchableOrderedTask;
import com.dalnolio.patientkit.patientactivity.branchingform.researchstack.BranchableQuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.Arrays;
import org.junit.Test;

/**
 * A branching form goes on with the next page while its page's "unless" holds for the answer, and
 * jumps to the configured page when it does not.
 */
public class BranchingNextQuestionTest {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(BranchingConfiguration.class, new BranchingConfiguration.Deserializer())
            .create();

    private final BranchableQuestionStep smoker = new BranchableQuestionStep("smoker");
    private final BranchableQuestionStep cigarettes = new BranchableQuestionStep("cigarettes");
    private final BranchableQuestionStep sport = new BranchableQuestionStep("sport");
    private final BranchableQuestionStep thanks = new BranchableQuestionStep("thanks");
    /**
     * Page numbers match list positions: smoker 0, cigarettes 1, sport 2, thanks 3.
     */
    private final BranchableOrderedTask task =
            new BranchableOrderedTask("form", Arrays.<Step>asList(smoker, cigarettes, sport, thanks));

    private static TaskResult answered(Step step, Object answer) {
        TaskResult taskResult = new TaskResult("form");
        StepResult<Object> stepResult = new StepResult<>(step);
        stepResult.setResultForIdentifier(StepResult.DEFAULT_KEY, answer);
        taskResult.setStepResultForStepIdentifier(step.getIdentifier(), stepResult);
        return taskResult;
    }

    @Test
    public void aYesGoesOnAndANoSkipsToTheConfiguredPage() {
        smoker.setBranchingConfiguration(GSON.fromJson(
                "{\"unless\":{\"answerName\":\"smoker\",\"operator\":\"EQUALS\",\"itemType\":\"value\",\"value\":\"Yes\"},"
                        + "\"destinationPageNo\":2}", BranchingConfiguration.class));

        // With no current step, the task starts at the first step.
        assertEquals(smoker, task.getStepAfterStep(null, new TaskResult("form")));
        assertEquals(cigarettes, task.getStepAfterStep(smoker, answered(smoker, true)));
        // false does not equal Yes, so the jump to page 2 lands on sport and skips cigarettes.
        assertEquals(sport, task.getStepAfterStep(smoker, answered(smoker, false)));
        // back from the page reached by the jump goes to the question that jumped
        assertEquals(smoker, task.getStepBeforeStep(sport, answered(smoker, false)));
    }

    @Test
    public void aChoiceOutsideTheListJumpsAndADestinationPastTheEndFinishes() {
        // An IN condition over a list holds when the answer is one of its values.
        sport.setBranchingConfiguration(GSON.fromJson(
                "{\"unless\":{\"answerName\":\"sport\",\"operator\":\"IN\",\"itemType\":\"list\",\"values\":[\"run\",\"swim\"]},"
                        + "\"destinationPageNo\":9}", BranchingConfiguration.class));

        // swim is listed, so the task goes on to thanks.
        assertEquals(thanks, task.getStepAfterStep(sport, answered(sport, "swim")));
        // chess is not listed, so the task jumps to page 9. That is past the last index, 3, so the
        // result is null and the task ends.
        assertNull(task.getStepAfterStep(sport, answered(sport, "chess")));
    }

    @Test
    public void aPageWithoutConditionGoesOn() {
        // cigarettes has no branching configuration, so it continues to the next page in order.
        assertEquals(sport, task.getStepAfterStep(cigarettes, answered(cigarettes, "10")));
    }
}
