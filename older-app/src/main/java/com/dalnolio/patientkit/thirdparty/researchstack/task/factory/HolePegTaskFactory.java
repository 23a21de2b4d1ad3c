package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.step.HolePegLeftHandLineStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.HolePegLeftHandStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.HolePegRightHandLineStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.HolePegRightHandStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.RecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class defines a hole peg task.
 */

public class HolePegTaskFactory {
    /**
     * Not read by holePegTask, which takes its duration from the stepDuration argument; callers
     * may pass this value as that argument.
     */
    public static final int HOLE_PEG_STEP_DURATION = 9;

    /**
     * Creates a hole peg test task. Uses context and identifier to return a hole peg task
     * made up of right hand, right hand line, left hand and left hand line steps.
     *
     * @param context            context needed to retrieve strings
     * @param identifier         identifier of this test step
     * @param introductionText   introduction text
     * @param instructionText    text explaining what the test is about
     * @param moreDetailsText    extra details for the test
     * @param stepDuration       duration of each hole peg step
     * @param excludeTaskOptions List of {@link TaskExcludeOption} to exclude task screens or configs
     * @return an ordered task using hole peg test
     */
    public static OrderedTask holePegTask(Context context, String identifier, String introductionText,
                                          String instructionText, String moreDetailsText,
                                          final int stepDuration,
                                          final List<TaskExcludeOption> excludeTaskOptions) {

        // Steps run in the order they are added here: instructions, right hand, right hand line,
        // left hand, left hand line, then the completion step.
        List<Step> steps = new ArrayList<>();

        // excludeTaskOptions must not be null, since contains is called on it directly; an empty
        // list keeps every optional screen.
        if (!excludeTaskOptions.contains(TaskExcludeOption.INSTRUCTIONS)) {
            Step instructionStep = new InstructionStep("instruction", introductionText, instructionText);
            ((InstructionStep) instructionStep).setImage("mpk_ic_phone_hole_peg");
            steps.add(instructionStep);

            // This second screen plays an animation whose repeat duration is read from an integer
            // resource, so changing the timing needs no code change.
            Step animationInstructionStep = new InstructionStep("instruction1", introductionText, moreDetailsText);
            ((InstructionStep) animationInstructionStep).setImageAnimatorList("mpk_rsb_animated_hole_peg");
            ((InstructionStep) animationInstructionStep).setIsImageAnimatorListAnimated(true);
            ((InstructionStep) animationInstructionStep).setAnimationRepeatDuration(
                    context.getResources().getInteger(R.integer.mpk_rsb_config_hole_peg_animation_duration)
            );
            ((InstructionStep) animationInstructionStep).setMoreDetailText(context.getString(R.string.MPK_HOLE_PEG_GET_STARTED_DESCRIPTION));

            steps.add(animationInstructionStep);
        }

        // Each hole peg step gets its own empty recorder list rather than sharing one, so a
        // recorder added to one step never appears on another.
        List<RecorderConfig> config = new ArrayList<>();
        // All four peg steps share the same title string and differ only in their instruction text
        // and step type.
        Step step = new HolePegRightHandStep("holepeg1", context.getString(R.string.MPK_HOLE_PEG_TASK_TITLE), context.getString(R.string.MPK_RSB_HOLE_PEG_INSTRUCTION));
        ((HolePegRightHandStep) step).setStepDuration(stepDuration);
        ((HolePegRightHandStep) step).setShouldContinueOnFinish(true);
        ((HolePegRightHandStep) step).setRecorderConfigurationList(config);
        ((HolePegRightHandStep) step).setOptional(false);
        // Every peg step is set to continue on finish and is not optional, so the user moves
        // straight on and cannot skip a hand.
        steps.add(step);

        config = new ArrayList<>();
        step = new HolePegRightHandLineStep("holepeg2", context.getString(R.string.MPK_HOLE_PEG_TASK_TITLE), context.getString(R.string.MPK_RSB_HOLE_PEG_RIGHT_LINE_INSTRUCTION));
        ((HolePegRightHandLineStep) step).setStepDuration(stepDuration);
        ((HolePegRightHandLineStep) step).setShouldContinueOnFinish(true);
        ((HolePegRightHandLineStep) step).setRecorderConfigurationList(config);
        ((HolePegRightHandLineStep) step).setOptional(false);
        steps.add(step);

        config = new ArrayList<>();
        step = new HolePegLeftHandStep("holepeg3", context.getString(R.string.MPK_HOLE_PEG_TASK_TITLE), context.getString(R.string.MPK_RSB_HOLE_PEG_LEFT_HAND_INSTRUCTION));
        ((HolePegLeftHandStep) step).setStepDuration(stepDuration);
        ((HolePegLeftHandStep) step).setShouldContinueOnFinish(true);
        ((HolePegLeftHandStep) step).setRecorderConfigurationList(config);
        ((HolePegLeftHandStep) step).setOptional(false);
        steps.add(step);

        config = new ArrayList<>();
        step = new HolePegLeftHandLineStep("holepeg4", context.getString(R.string.MPK_HOLE_PEG_TASK_TITLE), context.getString(R.string.MPK_RSB_HOLE_PEG_LEFT_LINE_INSTRUCTION));
        ((HolePegLeftHandLineStep) step).setStepDuration(stepDuration);
        ((HolePegLeftHandLineStep) step).setShouldContinueOnFinish(true);
        ((HolePegLeftHandLineStep) step).setRecorderConfigurationList(config);
        ((HolePegLeftHandLineStep) step).setOptional(false);
        steps.add(step);

        // The peg steps are always present; only the instruction and conclusion screens can be
        // excluded.
        if (!excludeTaskOptions.contains(TaskExcludeOption.CONCLUSION)) {
            steps.add(TaskFactory.makeCompletionStep(context));
        }

        // The task identifier is separate from the fixed step identifiers "holepeg1" to
        // "holepeg4".
        return new OrderedTask(identifier, steps);
    }
}
