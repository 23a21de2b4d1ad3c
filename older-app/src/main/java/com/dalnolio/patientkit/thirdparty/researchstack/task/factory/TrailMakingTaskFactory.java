/*
 * Builds a trail-making task: three instruction steps whose titles and texts come from parallel
 * string-array resources, a countdown of caller-given length, the trail step, and an optional
 * completion step. create is the public entry point and forwards to the protected builder, which
 * does all the work.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.CountdownStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;
import com.dalnolio.patientkit.thirdparty.researchstack.task.trailmaking.TrailStep;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class TrailMakingTaskFactory {

    public static OrderedTask create(Context context,
                                     String identifier,
                                     String description,
                                     int countdownDurationSeconds,
                                     List<TaskExcludeOption> excludeOptions) {
        // Passes every argument to buildTrailMakingTask unchanged; description arrives there as
        // intendedUseDescription.
        return buildTrailMakingTask(context,
                identifier,
                description,
                countdownDurationSeconds,
                excludeOptions);
    }

    /**
     * Only the CONCLUSION option is checked here, so the three instruction steps, the countdown
     * and the trail step are part of every task built.
     */
    protected static OrderedTask buildTrailMakingTask(Context context,
                                         String identifier,
                                         String intendedUseDescription,
                                         int countdownDurationSeconds,
                                         List<TaskExcludeOption> excludeOptions) {
        final List<Step> steps = new ArrayList<>();

        // Both resource arrays must hold at least three entries, matched by index to the
        // identifiers below; fewer entries throw ArrayIndexOutOfBoundsException inside the loop,
        // and extra entries are ignored.
        final String[] titles = ResUtils.getStringArray(context, R.array.MPK_TRAIL_STEP_TITLE);
        final String[] texts = ResUtils.getStringArray(context, R.array.MPK_TRAIL_STEP_DETAIL);
        final String[] identifiers = {"instruction", "instruction1", "instruction2"};

        for (int position = 0; position < identifiers.length; position++) {
            InstructionStep instructionStep = new InstructionStep(identifiers[position], titles[position], texts[position]);
            // Image names are numbered from 1, so position 0 uses the name ending in _1 and
            // position 2 the one ending in _3.
            instructionStep.setImage("mpk_rsb_trailmaking_image_" + (position + 1));
            steps.add(instructionStep);
        }

        CountdownStep countdownStep = new CountdownStep("countdown");
        // The duration comes straight from the caller with no check, so zero or negative values
        // reach the countdown step as given.
        countdownStep.setStepDuration(countdownDurationSeconds);
        steps.add(countdownStep);

        TrailStep trailStep = new TrailStep("TrailMaking");
        trailStep.setShouldContinueOnFinish(true);
        steps.add(trailStep);

        if (!excludeOptions.contains(TaskExcludeOption.CONCLUSION)) {
            steps.add(TaskFactory.makeCompletionStep(context));
        }

        return new OrderedTask(identifier, steps);
    }
}
