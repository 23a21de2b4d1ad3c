/*
 * Parses a three-page smoking form from JSON using the BranchingConfiguration deserializer and
 * turns it into steps with BranchingFormFactory. The test then checks the step types and how a
 * BranchableOrderedTask built from those steps branches. Page 0's unless condition holds when the
 * smoker answer equals Yes; when it does not hold, the task jumps to page 2.
 */
package com.dalnolio.patientkit.patientactivity.branchingform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnolio.patientkit.patientactivity.branchingform.model.BranchingConfiguration;
import com.dalnolio.patientkit.patientactivity.branchingform.model.BranchingForm;
import com.dalnolio.patientkit.patientactivity.branchingform.researchstack.BranchableOrderedTask;
import com.dalnolio.patientkit.patientactivity.branchingform.researchstack.BranchableQuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.BooleanAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.google.gson.GsonBuilder;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A branching form as the server sends it becomes one step a page, and its answers pick the next page. */
@RunWith(RobolectricTestRunner.class)
public class BranchingFormFactoryTest {
    /**
     * Page 0 is a required boolean question with an unless rule pointing at page 2. Page 1 asks
     * for a number from 0 to 80, and page 2 is an info item. The steps come out in page order.
     */
    private static final String FORM = "{\"id\":\"f1\",\"name\":\"Smoking\",\"pages\":["
            + "{\"pageNo\":0,\"items\":[{\"id\":\"q1\",\"itemType\":\"QUESTION\",\"name\":\"smoker\",\"text\":\"Do you smoke?\","
            + "\"required\":true,\"format\":\"BOOLEAN\"}],"
            + "\"branchingConfiguration\":{\"unless\":{\"answerName\":\"smoker\",\"operator\":\"EQUALS\",\"itemType\":\"value\",\"value\":\"Yes\"},\"destinationPageNo\":2}},"
            + "{\"pageNo\":1,\"items\":[{\"id\":\"q2\",\"itemType\":\"QUESTION\",\"name\":\"count\",\"text\":\"How many a day?\",\"format\":\"NUMERIC\",\"lowerBound\":0,\"upperBound\":80}]},"
            + "{\"pageNo\":2,\"items\":[{\"id\":\"i1\",\"itemType\":\"INFO\",\"text\":\"Thank you\"}]}]}";

    @Test
    public void aFormBecomesOneStepAPageAndBranchesByItsAnswer() {
        // The nested branching objects go through BranchingConfiguration.Deserializer; all other
        // fields use Gson's default mapping.
        BranchingForm form = new GsonBuilder()
                .registerTypeAdapter(BranchingConfiguration.class, new BranchingConfiguration.Deserializer())
                .create().fromJson(FORM, BranchingForm.class);
        List<Step> steps = BranchingFormFactory.createStepsOf(form, RuntimeEnvironment.getApplication());

        assertEquals(3, steps.size());
        BranchableQuestionStep smoker = (BranchableQuestionStep) steps.get(0);
        // The step identifier is the question's name, and the item id is kept as the extra
        // identifier. The INFO page becomes an InstructionStep.
        assertEquals("smoker", smoker.getIdentifier());
        assertEquals("q1", smoker.getExtraIdentifier());
        assertTrue(smoker.getAnswerFormat() instanceof BooleanAnswerFormat);
        assertTrue(steps.get(2) instanceof InstructionStep);

        BranchableOrderedTask task = new BranchableOrderedTask(form.getIdentifier(), steps);
        TaskResult answers = new TaskResult(form.getIdentifier());
        StepResult<Object> answer = new StepResult<>(smoker);
        // false breaks the unless condition, so from page 0 the task jumps to page 2 and skips the
        // count.
        answer.setResultForIdentifier(StepResult.DEFAULT_KEY, false);
        answers.setStepResultForStepIdentifier("smoker", answer);
        assertEquals(steps.get(2), task.getStepAfterStep(smoker, answers));

        // The same result object is reused. true satisfies the unless condition, so the task goes
        // on to page 1.
        answer.setResultForIdentifier(StepResult.DEFAULT_KEY, true);
        assertEquals(steps.get(1), task.getStepAfterStep(smoker, answers));
    }
}
