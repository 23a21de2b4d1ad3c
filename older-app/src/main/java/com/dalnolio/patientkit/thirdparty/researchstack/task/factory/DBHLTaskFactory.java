/*
 * Builds a fixed ordered task of up to eight steps. In order: an instruction, a two-question form,
 * a second instruction, a countdown, a left-ear DBHLStep, another countdown, a right-ear DBHLStep,
 * and an optional completion step. Step titles and details come from two string-array resources,
 * read by an index that advances after each of the first three steps.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.CountdownStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;
import com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL.DBHLFormStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL.DBHLStep;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class DBHLTaskFactory {

    /**
     * Question identifiers for the two form questions, passed to addQuestion.
     */
    private static final String ONE = "one";
    private static final String TWO = "two";

    /**
     * Reads stepTitles at indices 0 to 2 and stepDetails at indices 0 to 3, so the title array
     * needs at least three entries and the detail array at least four. excludeOptions must be
     * non-null, and CONCLUSION is the only option it checks.
     */
    public static OrderedTask create(
            Context context,
            String identifier,
            String intendedUseDescription,
            List<TaskExcludeOption> excludeOptions) {

        List<Step> steps = new ArrayList<>();
        String[] stepTitles = ResUtils.getStringArray(context, R.array.MPK_DBHL_STEP_TITLE);
        String[] stepDetails= ResUtils.getStringArray(context, R.array.MPK_DBHL_STEP_DETAIL);
        String[] stepIdentifiers = new String[] {
                "instruction",
                "dbhl",
                "instruction2"
        };
        // This array is read at the same index as the titles, but only for the two instruction
        // steps, at indices 0 and 2.
        String[] images = new String[] { "mpk_rsb_dbhl_image_1", "mpk_rsb_dbhl_image_1", "mpk_rsb_dbhl_image_1" };
        // Goes 0, 1, 2 across the first three steps and ends at 3 before the ear steps.
        int current = 0;

        InstructionStep instructionOne = new InstructionStep(stepIdentifiers[current], stepTitles[current], stepDetails[current]);
        instructionOne.setImage(images[current]);
        steps.add(instructionOne);
        current++;

        // The form step takes its id from DBHLFormStep.IDENTIFIER, not from stepIdentifiers, and
        // title and detail index 1.
        DBHLFormStep formStep = new DBHLFormStep(DBHLFormStep.IDENTIFIER, stepTitles[current], stepDetails[current]);
        formStep.addQuestion(
                ResUtils.getStringRes(context, R.string.MPK_DBHL_SELECT_YOUR_PREFERENCE),
                ONE,
                ResUtils.getStringArray(context, R.array.MPK_DBHL_SELECT_YOUR_PREFERENCE_OPTIONS));
        formStep.addQuestion(
                ResUtils.getStringRes(context, R.string.MPK_DBHL_SELECT_THE_HEADPHONES),
                TWO,
                ResUtils.getStringArray(context, R.array.MPK_DBHL_SELECT_THE_HEADPHONES_OPTIONS));
        // Called once both questions have been added.
        formStep.buildForm();
        steps.add(formStep);
        current++;

        InstructionStep instructionTwo = new InstructionStep(stepIdentifiers[current], stepTitles[current], stepDetails[current]);
        instructionTwo.setImage(images[current]);
        steps.add(instructionTwo);
        current++;

        CountdownStep countdownInitial = new CountdownStep("countdown");
        countdownInitial.setStepDuration(5);
        steps.add(countdownInitial);

        // current is 3 here and does not advance again, so the left and right steps both take
        // stepDetails[3] as their title.
        String left = stepDetails[current];
        DBHLStep dbhlLeft = new DBHLStep("dbhl");
        dbhlLeft.setShouldContinueOnFinish(true);
        dbhlLeft.setEarPreference(DBHLStep.EAR_PREF_LEFT);
        dbhlLeft.setTitle(left);
        steps.add(dbhlLeft);

        CountdownStep countdownLeft = new CountdownStep("countdown1");
        countdownLeft.setStepDuration(5);
        steps.add(countdownLeft);

        String right = stepDetails[current];
        DBHLStep dbhlRight = new DBHLStep("dbhl1");
        dbhlRight.setShouldContinueOnFinish(true);
        dbhlRight.setEarPreference(DBHLStep.EAR_PREF_RIGHT);
        dbhlRight.setTitle(right);
        steps.add(dbhlRight);

        // The completion step comes from the shared TaskFactory and is left out only when
        // CONCLUSION is excluded.
        if (!excludeOptions.contains(TaskExcludeOption.CONCLUSION)) {
            steps.add(TaskFactory.makeCompletionStep(context));
        }

        return new OrderedTask(identifier, steps);
    }
}
