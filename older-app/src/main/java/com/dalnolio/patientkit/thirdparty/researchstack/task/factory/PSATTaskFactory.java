package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.CountdownStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;
import com.dalnolio.patientkit.thirdparty.researchstack.task.psat.PSATStep;
import com.dalnolio.patientkit.thirdparty.researchstack.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class defines a PSAT task.
 */

public class PSATTaskFactory {

    /**
     * Creates a PSAT task. Returns an ordered task made up of instructions,
     * a countdown and a psat step
     *
     * @param context            context, needed to retrieve strings
     * @param identifier         identifier of step
     * @param seriesLength       length of the number series
     * @param interStimulusDuration  interval between the end of one number and the beginning of another.
     * @param stimulusDuration   duration a number is shown
     * @param excludeTaskOptions List of {@link TaskExcludeOption} to exclude task screens or configs
     * @return an ordered task using psat
     */
    public static OrderedTask create(Context context, String identifier, final int seriesLength, final int interStimulusDuration,
                                     final int stimulusDuration, final List<TaskExcludeOption> excludeTaskOptions) {
        List<Step> steps = new ArrayList<>();

        // Both arrays must hold at least two entries, one per identifier below, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] instructStrings = ResUtils.getStringArray(context, R.array.MPK_PSAT_STEP_TITLE);
        String[] instructDetails = ResUtils.getStringArray(context, R.array.MPK_PSAT_STEP_DETAIL);
        String[] instructIdentifiers = {"instruction", "instruction1"};
        // The second instruction screen is given an empty image name.
        String[] instructImages = {"mpk_rsb_psat_image_1", ""};

        // Unlike the other factories, the instruction screens here are added even when
        // INSTRUCTIONS is in excludeTaskOptions.
        for (int i = 0; i < instructIdentifiers.length; i++) {
            InstructionStep step = new InstructionStep(instructIdentifiers[i], instructStrings[i], instructDetails[i]);
            step.setImage(instructImages[i]);
            steps.add(step);
        }

        // The countdown before the series is fixed at 5 rather than taken from a parameter.
        CountdownStep countdownStep = new CountdownStep("countdown");
        countdownStep.setStepDuration(5);
        steps.add(countdownStep);

        // The step duration covers seriesLength + 1 stimulus periods; for example a series length
        // of 60 with 2000 and 1000 gives 61 * 3000 = 183000. The product is int arithmetic and can
        // overflow for very large inputs.
        Step step;
        step = new PSATStep("PSAT");
        ((PSATStep) step).setShouldContinueOnFinish(true);
        ((PSATStep) step).setSeriesLength(seriesLength);
        ((PSATStep) step).setInterStimulusDuration(interStimulusDuration);
        ((PSATStep) step).setStimulusDuration(stimulusDuration);
        // one extra slot on top of the series for the first number
        ((PSATStep) step).setStepDuration((seriesLength + 1) * (interStimulusDuration + stimulusDuration));

        steps.add(step);

        // excludeTaskOptions must not be null; only the conclusion screen honours it in this task.
        if (!excludeTaskOptions.contains(TaskExcludeOption.CONCLUSION)) {
            steps.add(TaskFactory.makeCompletionStep(context));
        }

        return new OrderedTask(identifier, steps);
    }
}
