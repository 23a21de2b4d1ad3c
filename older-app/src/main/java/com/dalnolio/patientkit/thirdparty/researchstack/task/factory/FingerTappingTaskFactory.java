/*
 * Assembles the steps in a list and wraps them in an OrderedTask, so the list order is the order
 * shown. Each tapping step comes from tappingStep and gets its identifier from
 * stepIdentifierWithHandId.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.TappingIntervalStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the two-finger tapping task: an instruction, then a tapping step of the given duration
 * (seconds) for each hand asked for, then the completion step. Exclude options are given by name
 * (TaskExcludeOption names).
 */
public class FingerTappingTaskFactory
{
    private static final String TAPPING_STEP_IDENTIFIER = "tapping";

    private FingerTappingTaskFactory()
    {
    }

    /**
     * Returns a new task on each call; the identifier names the task, not its steps.
     */
    public static OrderedTask twoFingerTappingIntervalTask(Context context,
                                                           String identifier,
                                                           String intendedUseDescription,
                                                           int duration,
                                                           HandTaskOptions.Hand hand,
                                                           List<String> excludeOptions)
    {
        List<Step> steps = new ArrayList<>();

        // Exclusions are matched by enum name, e.g. "INSTRUCTIONS"; excludeOptions must not be
        // null.
        if (!excludeOptions.contains(TaskExcludeOption.INSTRUCTIONS.name()))
        {
            // A null description falls back to the default intended-use text.
            String text = intendedUseDescription != null
                    ? intendedUseDescription
                    : context.getString(R.string.mpk_rsb_tapping_intended_use);
            steps.add(new InstructionStep("instruction", context.getString(R.string.mpk_rsb_tapping_title), text));
        }

        // LEFT gives only the left step and RIGHT only the right one; BOTH, or null, gives right
        // then left.
        if (hand != HandTaskOptions.Hand.LEFT)
        {
            steps.add(tappingStep(context, "right", R.string.mpk_rsb_tapping_right_hand, duration));
        }
        if (hand != HandTaskOptions.Hand.RIGHT)
        {
            steps.add(tappingStep(context, "left", R.string.mpk_rsb_tapping_left_hand, duration));
        }

        if (!excludeOptions.contains(TaskExcludeOption.CONCLUSION.name()))
        {
            steps.add(TaskFactory.makeCompletionStep(context));
        }
        // For example, BOTH with no exclusions gives instruction, tapping.right, tapping.left,
        // conclusion.
        return new OrderedTask(identifier, steps);
    }

    private static TappingIntervalStep tappingStep(Context context, String handId, int handName, int duration)
    {
        // Identifier such as "tapping.right"; the text fills the instruction format with the
        // localized hand name.
        TappingIntervalStep step = new TappingIntervalStep(stepIdentifierWithHandId(TAPPING_STEP_IDENTIFIER, handId),
                context.getString(R.string.mpk_rsb_tapping_instruction_format, context.getString(handName)));
        step.setStepDuration(duration);
        return step;
    }

    /**
     * The identifier of a hand's step, e.g. "tapping.right".
     */
    public static String stepIdentifierWithHandId(String identifier, String handId)
    {
        // A null hand id leaves the base identifier unchanged, e.g. "tapping".
        return handId == null ? identifier : identifier + "." + handId;
    }
}
