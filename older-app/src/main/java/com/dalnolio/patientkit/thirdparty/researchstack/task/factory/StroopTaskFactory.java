package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.CountdownStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;
import com.dalnolio.patientkit.thirdparty.researchstack.task.stroop.StroopStep;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class defines a stroop task.
 */

public class StroopTaskFactory {

    /**
     * Builds the stroop task for {@link #create(Context, String, String, int, int, List)}.
     */
    protected static OrderedTask buildStroopTask(Context context, String identifier, String shortText, int numberOfQuestions,
                                         int countdownDuration, final List<TaskExcludeOption> excludeTaskOptions) {
        List<Step> steps = new ArrayList<>();

        // Both arrays must have at least three entries, one per identifier, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] instructStrings = ResUtils.getStringArray(context, R.array.MPK_STROOP_STEP_TITLE);
        String[] instructDetails = ResUtils.getStringArray(context, R.array.MPK_STROOP_STEP_DETAIL);
        String[] instructIdentifiers = {"instruction", "instruction1", "instruction2"};
        // The second and third instruction screens deliberately share the same image name.
        String[] instructImages = {"mpk_rsb_stroop_image_1", "mpk_rsb_stroop_image_2",
                "mpk_rsb_stroop_image_2"};

        // These three instruction screens are added regardless of INSTRUCTIONS in
        // excludeTaskOptions.
        for (int i = 0; i < instructIdentifiers.length; i++) {
            InstructionStep step = new InstructionStep(
                    instructIdentifiers[i],
                    instructStrings[i],
                    instructDetails[i]);
            step.setImage(instructImages[i]);
            steps.add(step);
        }

        // The countdown length comes from countdownDuration, unlike the fixed 5 in the PSAT task.
        CountdownStep countdownStep = new CountdownStep("countdown");
        countdownStep.setStepDuration(countdownDuration);
        steps.add(countdownStep);

        // shortText is not used when building the steps.
        Step step = new StroopStep("Stroop");
        ((StroopStep) step).setShouldContinueOnFinish(true);
        ((StroopStep) step).setNoOfQuestions(numberOfQuestions);
        steps.add(step);


        // excludeTaskOptions must not be null; an empty list adds the completion step.
        if (!excludeTaskOptions.contains(TaskExcludeOption.CONCLUSION)) {
            steps.add(TaskFactory.makeCompletionStep(context));
        }

        return new OrderedTask(identifier, steps);
    }

    /**
     * Creates a stroop task. Uses context and identifier to return a Stroop task step
     *
     * @param context            context needed to retrieve strings
     * @param identifier         identifier of step
     * @param shortText          short text about the stroop task
     * @param numberOfQuestions  number of questions.
     * @param countdownDuration  duration of the countdown before the test.
     * @param excludeTaskOptions List of {@link TaskExcludeOption} to exclude task screens or configs
     * @return an ordered task using stroop
     */
    public static OrderedTask create(Context context, String identifier, String shortText, int numberOfQuestions, int countdownDuration, final List<TaskExcludeOption> excludeTaskOptions) {

        // Delegates unchanged to buildStroopTask, so both entry points build the same task.
        return StroopTaskFactory.buildStroopTask(context, identifier, shortText, numberOfQuestions, countdownDuration, excludeTaskOptions);

    }

}
