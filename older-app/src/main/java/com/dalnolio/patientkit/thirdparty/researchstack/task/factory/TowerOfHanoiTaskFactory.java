/*
 * Builds a Tower of Hanoi task: two optional instruction steps that share the caller's title, one
 * puzzle step with a fixed disk count, and an optional completion step.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.TowerOfHanoiStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;

import java.util.ArrayList;
import java.util.List;

public class TowerOfHanoiTaskFactory {
    /**
     * Disk count for every puzzle built here; callers cannot change it.
     */
    private static final int DISK_COUNT = 5;

    public static OrderedTask towerOfHanoiCheckTask(Context context,
                                         String identifier,
                                         String title,
                                         String intendedUseDescription,
                                         String text,
                                         List<TaskExcludeOption> excludeOptions) {
        List<Step> steps = new ArrayList<>();

        // Both intro steps depend on the same option, so they are added or skipped together, and
        // each gets its own image.
        if (!excludeOptions.contains(TaskExcludeOption.INSTRUCTIONS)) {
            // Intro step 1
            InstructionStep firstIntroStep = new InstructionStep("instruction", title, intendedUseDescription);
            firstIntroStep.setImage("mpk_ic_tower_of_hanoi_in_phone");
            steps.add(firstIntroStep);

            // Intro step 2
            InstructionStep secondIntroStep = new InstructionStep("instruction1", title, text);
            secondIntroStep.setImage("mpk_ic_tower_of_hanoi");
            steps.add(secondIntroStep);
        }

        // The puzzle step reuses the task identifier as its own, so the step and the task share
        // that name in results.
        TowerOfHanoiStep activeStep = new TowerOfHanoiStep(identifier, DISK_COUNT);
        activeStep.setShouldContinueOnFinish(true);
        steps.add(activeStep);

        if (!excludeOptions.contains(TaskExcludeOption.CONCLUSION)) {
            steps.add(TaskFactory.makeCompletionStep(context));
        }

        return new OrderedTask(identifier, steps);
    }
}
