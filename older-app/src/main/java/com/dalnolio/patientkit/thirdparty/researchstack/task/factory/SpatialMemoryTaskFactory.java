package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.SpatialMemoryStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class defines a spatial memory test task.
 */

public class SpatialMemoryTaskFactory {


    /**
     * Creates a spatial memory test task. Uses context and identifier to return a Spatial Memory task step
     *
     * @param context         context needed to retrieve strings
     * @param identifier      identifier of this test step
     * @param introductionText    introduction text
     * @param instructionText     text explaining what the test is about
     * @param moreDetailsText     extra details for the test
     * @param initialSpan         first span of the test
     * @param minimumSpan         minimum span of the test
     * @param maximumSpan         maximum span of the test
     * @param playSpeed           play speed
     * @param maximumTests        maximum number of tests
     * @param maximumConsecutiveFailures the maximum consecutive failures
     * @param excludeTaskOptions   List of {@link TaskExcludeOption} to exclude task screens or configs
     * @return                         an ordered task using Spatial Memory test
     */
    @NonNull
    public static OrderedTask spatialTimeTask(Context context, String identifier,
                                              String introductionText,
                                              String instructionText,
                                              String moreDetailsText,
                                              final int initialSpan,
                                              final int minimumSpan,
                                              final int maximumSpan,
                                              final int playSpeed,
                                              final int maximumTests,
                                              final int maximumConsecutiveFailures,
                                              final List<TaskExcludeOption> excludeTaskOptions) {

        List<Step> steps = new ArrayList<>();

        // excludeTaskOptions must not be null; with INSTRUCTIONS excluded the task opens straight
        // on the memory test.
        if (!excludeTaskOptions.contains(TaskExcludeOption.INSTRUCTIONS)) {
            Step step = new InstructionStep("instruction", introductionText, instructionText);
            ((InstructionStep)step).setImage("phone_memory");
            steps.add(step);

            step = new InstructionStep("instruction1", introductionText, moreDetailsText);
            ((InstructionStep)step).setImage("memory_second_screen");
            ((InstructionStep) step).setMoreDetailText(context.getString(R.string.MPK_SPATIAL_MEMORY_GET_STARTED_DESCRIPTION));
            steps.add(step);
        }

        // The memory step takes the task identifier as its own identifier, so the task and its
        // main step share one name. The last three arguments are fixed at null, false and null.
        Step step = new SpatialMemoryStep(identifier, initialSpan, minimumSpan,
                maximumSpan, playSpeed, maximumTests, maximumConsecutiveFailures, null, false, null);
        ((SpatialMemoryStep)step).setRecorderConfigurationList(new ArrayList<>(0));
        steps.add(step);

        // Only the conclusion screen is optional after the memory step; the step itself is always
        // added.
        if (!excludeTaskOptions.contains(TaskExcludeOption.CONCLUSION)) {
            steps.add(TaskFactory.makeCompletionStep(context));
        }

        return new OrderedTask(identifier, steps);
    }
}
