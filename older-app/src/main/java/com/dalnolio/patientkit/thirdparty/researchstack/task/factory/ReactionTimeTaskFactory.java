package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.ReactionTimeStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.RecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.ShakeRecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class defines a reaction time test task.
 */

public class ReactionTimeTaskFactory {

    /**
     * Creates a reaction time test task. Uses context and identifier to return a reaction time task step
     *
     * @param context            context needed to retrieve strings
     * @param identifier         identifier of this test step
     * @param introductionText   introduction text
     * @param instructionText    text explaining what the test is about
     * @param moreDetailsText    extra details for the test
     * @param accelX             shake threshold x coordinate
     * @param accelY             shake threshold y coordinate
     * @param maximumInterval    maximum interval between the start
     *                           of the test and the tap on the screen
     * @param minimumInterval    minimum interval between the start of
     *                           the test and the end of the test
     * @param threshold          the threshold
     * @param excludeTaskOptions List of {@link TaskExcludeOption} to exclude task screens or configs
     * @return an ordered task using reaction time test
     */
    public static OrderedTask reactionTimeTask(Context context, String identifier,
                                               String introductionText, String instructionText,
                                               String moreDetailsText, float accelX,
                                               int maximumInterval, int minimumInterval,
                                               float threshold, int accelY,
                                               final List<TaskExcludeOption> excludeTaskOptions) {

        List<Step> steps = new ArrayList<>();

        // excludeTaskOptions must not be null; an empty list keeps both instruction screens and
        // the accelerometer recorder.
        if (!excludeTaskOptions.contains(TaskExcludeOption.INSTRUCTIONS)) {
            InstructionStep instructionStep = new InstructionStep("instruction", introductionText,
                    instructionText);
            instructionStep.setImage("phoneshake");
            steps.add(instructionStep);

            instructionStep = new InstructionStep("instruction1", introductionText,
                    moreDetailsText);
            instructionStep.setImage("phoneshakecircle");
            instructionStep.setMoreDetailText(context.getString(R.string.MPK_REACTION_TIME_GET_STARTED_DESCRIPTION));
            steps.add(instructionStep);
        }

        // The recorder list stays empty when ACCELEROMETER is excluded, so the reaction step then
        // runs with no shake recorder.
        List<RecorderConfig> config = new ArrayList<>();

        if (!excludeTaskOptions.contains(TaskExcludeOption.ACCELEROMETER)) {
            // accelX is passed as the shake threshold of the recorder, while 100.0F is a fixed
            // second argument to the recorder config.
            RecorderConfig shakeRecorderConfig = new ShakeRecorderConfig("deviceShake", 100.0F, accelX);
            config.add(shakeRecorderConfig);
        }

        // The argument order differs from the method's own parameter order: accelY is passed last,
        // after threshold. Keep this order when editing the call.
        Step step = new ReactionTimeStep("instruction2", maximumInterval, minimumInterval, threshold, accelY);
        ((ReactionTimeStep) step).setRecorderConfigurationList(config);
        steps.add(step);

        if (!excludeTaskOptions.contains(TaskExcludeOption.CONCLUSION)) {
            steps.add(TaskFactory.makeCompletionStep(context));
        }

        return new OrderedTask(identifier, steps);
    }

}
