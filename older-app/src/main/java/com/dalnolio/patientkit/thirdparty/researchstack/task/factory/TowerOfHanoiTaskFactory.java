package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.TowerOfHanoiStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the Tower of Hanoi task: two optional intro steps, the puzzle step and an optional
 * completion step.
 */
public class TowerOfHanoiTaskFactory {
    private static final int DISK_COUNT = 5;

    public static OrderedTask towerOfHanoiCheckTask(Context context,
                                         String identifier,
                                         String title,
                                         String intendedUseDescription,
                                         String text,
                                         List<TaskExcludeOption> excludeOptions) {
        List<Step> steps = new ArrayList<>();

        // Both intro steps share the caller's title and are removed together.
        if (!excludeOptions.contains(TaskExcludeOption.INSTRUCTIONS)) {
            // Intro step 1
            InstructionStep stepMPK = new InstructionStep("instruction", title, intendedUseDescription);
            stepMPK.setImage("mpk_ic_tower_of_hanoi_in_phone");
            steps.add(stepMPK);

            // Intro step 2
            InstructionStep introStepMPK2 = new InstructionStep("instruction1", title, text);
            introStepMPK2.setImage("mpk_ic_tower_of_hanoi");
            steps.add(introStepMPK2);
        }

        // The puzzle step reuses the task identifier as its own identifier. The disk count is
        // fixed at DISK_COUNT and cannot be set by the caller.
        TowerOfHanoiStep activeStepMPK = new TowerOfHanoiStep(identifier, DISK_COUNT);
        activeStepMPK.setShouldContinueOnFinish(true);
        steps.add(activeStepMPK);

        if (!excludeOptions.contains(TaskExcludeOption.CONCLUSION)) {
            steps.add(TaskFactory.makeCompletionStep(context));
        }

        return new OrderedTask(identifier, steps);
    }
}
