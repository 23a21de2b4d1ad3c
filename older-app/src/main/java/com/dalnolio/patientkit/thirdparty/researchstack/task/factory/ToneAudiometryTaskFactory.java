/*
 * Builds a tone-audiometry task: two optional instruction steps, a practice tone step, a
 * countdown, the main tone step using the caller's tone duration, and an optional completion step.
 * Audio cannot be excluded, and asking for that fails before any step is built. A null prepText or
 * instructionText falls back to string resources, and when prepText is given it supplies the text
 * of both the second instruction and the practice step.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.CountdownStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;
import com.dalnolio.patientkit.thirdparty.researchstack.task.toneaudiometry.ToneAudiometryStep;

import java.util.ArrayList;
import java.util.List;

public class ToneAudiometryTaskFactory {
    private static final int DEFAULT_COUNTDOWN_DURATION = 5;

    public static OrderedTask toneAudiometryTask(
            Context context,
            String identifier,
            String introductionInfo,
            String prepText,
            String instructionText,
            long toneDuration,
            List<TaskExcludeOption> excludeOptions) {

        // Checked first, so an invalid exclude list throws IllegalArgumentException before any
        // resource is read; excludeOptions must be non-null.
        if (excludeOptions.contains(TaskExcludeOption.AUDIO)) {
            throw new IllegalArgumentException(
                    "Audio collection cannot be excluded from audio task");
        }

        List<Step> steps = new ArrayList<>();

        // Both instruction steps depend on this one option, so they are added or skipped together.
        if (!excludeOptions.contains(TaskExcludeOption.INSTRUCTIONS)) {
            // instruction step
            String title = context.getString(R.string.MPK_TONE_AUDIOMETRY_TASK_TITLE);
            InstructionStep step = new InstructionStep("instruction", title, introductionInfo);
            step.setText(introductionInfo);
            step.setMoreDetailText(context.getString(R.string.MPK_TONE_AUDIOMETRY_INTENDED_USE_DESCRIPTION));
            step.setImage("mpk_phone_waves_inverted");
            steps.add(step);

            // instruction1 step
            String secondInstructionTitle = context.getString(R.string.MPK_TONE_AUDIOMETRY_TASK_TITLE);
            InstructionStep secondInstructionStep = new InstructionStep("instruction1", secondInstructionTitle, introductionInfo);
            // The second instruction shows prepText when given, otherwise the intro resource.
            String callToAction = prepText != null ? prepText :
                    context.getString(R.string.MPK_TONE_AUDIOMETRY_INTRO_TEXT);
            secondInstructionStep.setText(callToAction);
            secondInstructionStep.setMoreDetailText(context.getString(R.string.MPK_TONE_AUDIOMETRY_CALL_TO_ACTION));
            secondInstructionStep.setImage("mpk_phone_frequency_waves");
            steps.add(secondInstructionStep);
        }

        // Add practice step
        String toneTitle = context.getString(R.string.MPK_TONE_AUDIOMETRY_TASK_TITLE);
        // The same prepText is used here, so a non-null prepText makes this text match the second
        // instruction step; only the fallback resource differs.
        String practiceText = prepText != null ? prepText :
                context.getString(R.string.MPK_TONE_AUDIOMETRY_PREP_TEXT);
        ToneAudiometryStep practiceStep = new ToneAudiometryStep(
                "tone.audiometry.practice", toneTitle, practiceText);
        practiceStep.setShouldContinueOnFinish(true);
        // The practice step gets the largest int duration, unlike the main step, which takes
        // toneDuration from the caller; setPracticeStep marks it as the practice run.
        practiceStep.setToneDuration(Integer.MAX_VALUE);
        practiceStep.setPracticeStep(true);
        practiceStep.setText(practiceText);
        steps.add(practiceStep);

        // Countdown to begin test
        CountdownStep countdownStep = new CountdownStep("countdown");
        // Fixed countdown length; no parameter changes it.
        countdownStep.setStepDuration(DEFAULT_COUNTDOWN_DURATION);
        steps.add(countdownStep);

        // Add main test step
        String mainTitle = context.getString(R.string.MPK_TONE_AUDIOMETRY_TASK_TITLE);
        // A null instructionText falls back to the default instruction resource; the chosen string
        // is passed to the constructor and set again with setText.
        String instructions = instructionText != null ? instructionText :
                context.getString(R.string.MPK_TONE_AUDIOMETRY_INSTRUCTION);
        ToneAudiometryStep mainStep = new ToneAudiometryStep(
                "tone.audiometry", mainTitle, instructions);
        mainStep.setShouldContinueOnFinish(true);
        mainStep.setToneDuration(toneDuration);
        mainStep.setText(instructions);
        steps.add(mainStep);

        if (!excludeOptions.contains(TaskExcludeOption.CONCLUSION)) {
            steps.add(TaskFactory.makeCompletionStep(context));
        }

        return new OrderedTask(identifier, steps);
    }
}
