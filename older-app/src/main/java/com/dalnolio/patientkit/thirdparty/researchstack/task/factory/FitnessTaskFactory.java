/*
 * Builds the fitness-check task. In order it holds: two optional instruction steps, a countdown, a
 * timed walking step, a rest step only when restDuration is positive, and an optional completion
 * step. Each entry in excludeOptions removes the matching step or sensor recorder. One sensor
 * frequency, read from an integer resource, is shared by every accelerometer and device-motion
 * config. The walk and rest titles embed their durations as words built by timeString, and the
 * same title is spoken when sound is on.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.CountdownStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.FitnessTaskStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.AccelerometerRecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.DeviceMotionRecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.PedometerRecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.RecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;

import java.util.ArrayList;
import java.util.List;

public class FitnessTaskFactory {
    public static final String WalkStepIdentifier = "walking";
    public static final String RestStepIdentifier = "rest";

    /**
     * Used only by computeFallbackDuration, which scales a duration by this factor.
     */
    private static final int  DEFAULT_COUNTDOWN_DURATION = 5;
    private static final float DEFAULT_STEP_DURATION_FALLBACK_FACTOR = 1.5f;

    /**
     * The durations are in seconds, as timeString reads them. intendedUseDescription is the title
     * of both instruction steps. A restDuration of zero or less drops the rest step. A
     * walkDuration of zero leaves the duration slot in the walk title empty.
     */
    public static OrderedTask fitnessCheckTask(
            Context context,
            String identifier,
            String intendedUseDescription,
            String instructionText1,
            String instructionText2,
            boolean shouldPlaySound,
            boolean noVibration,
            int walkDuration,
            int restDuration,
            List<TaskExcludeOption> excludeOptions) {

        List<Step> steps = new ArrayList<>();

        // The integer resource is widened to double once and passed to every accelerometer and
        // device-motion config below.
        double sensorFrequency = context.getResources().getInteger(R.integer.mpk_rsb_sensor_frequency_tapping_task);

        // Instructions
        if (!excludeOptions.contains(TaskExcludeOption.INSTRUCTIONS)) {
            InstructionStep instructionStep1 = new InstructionStep(
                    "instruction", intendedUseDescription,
                    instructionText1);
            instructionStep1.setImage("mpk_ic_heartbeat_200dp");
            steps.add(instructionStep1);

            InstructionStep instructionStep2 = new InstructionStep(
                    "instruction1", intendedUseDescription,
                    instructionText2);
            instructionStep2.setImage("mpk_ic_walking_man_900dp");
            steps.add(instructionStep2);
        }

        // Countdown
        CountdownStep countDownStep = new CountdownStep("countdown");
        countDownStep.setStepDuration(DEFAULT_COUNTDOWN_DURATION);
        steps.add(countDownStep);

        // Each sensor is excluded on its own. With all three excluded, the walking step still runs
        // with an empty recorder list.
        List<RecorderConfig> walkConfigs = new ArrayList<>();

        if (!excludeOptions.contains(TaskExcludeOption.PEDOMETER)) {
            PedometerRecorderConfig pedometerConfig = new PedometerRecorderConfig("pedometer");
            walkConfigs.add(pedometerConfig);
        }
        if (!excludeOptions.contains(TaskExcludeOption.ACCELEROMETER)) {
            AccelerometerRecorderConfig accelerometerRecorderConfig = new AccelerometerRecorderConfig("accel", sensorFrequency);
            walkConfigs.add(accelerometerRecorderConfig);
        }
        if (!excludeOptions.contains(TaskExcludeOption.DEVICE_MOTION)) {
            DeviceMotionRecorderConfig motionRecorderConfig = new DeviceMotionRecorderConfig("deviceMotion", sensorFrequency);
            walkConfigs.add(motionRecorderConfig);
        }

        FitnessTaskStep walkingStep = new FitnessTaskStep(WalkStepIdentifier);
        walkingStep.setTitle(String.format(
                context.getString(R.string.MPK_RSB_FITNESS_WALK_INSTRUCTION_FORMAT),
                timeString(context, walkDuration)
        ));
        walkingStep.setImageResName("mpk_ic_walking_man_900dp");
        walkingStep.setStepDuration(walkDuration);
        walkingStep.setRecorderConfigurationList(walkConfigs);
        walkingStep.setShouldContinueOnFinish(true);
        walkingStep.setShouldStartTimerAutomatically(true);
        // The spoken instruction is the formatted title, so it includes the duration text.
        if (shouldPlaySound) {
            walkingStep.setShouldPlaySoundOnStart(true);
            walkingStep.setSpokenInstruction(walkingStep.getTitle());
        }
        // This only ever turns vibration off; when noVibration is false the step keeps its own
        // default.
        if (noVibration) {
            walkingStep.setShouldVibrateOnStart(false);
        }
        steps.add(walkingStep);

        if (restDuration > 0) {

            // The rest step records no pedometer; only the accelerometer and device-motion
            // exclusions apply here.
            List<RecorderConfig> restConfigs = new ArrayList<>();
            if (!excludeOptions.contains(TaskExcludeOption.ACCELEROMETER)) {
                AccelerometerRecorderConfig accelerometerRecorderConfig = new AccelerometerRecorderConfig("accel", sensorFrequency);
                restConfigs.add(accelerometerRecorderConfig);
            }
            if (!excludeOptions.contains(TaskExcludeOption.DEVICE_MOTION)) {
                DeviceMotionRecorderConfig motionRecorderConfig = new DeviceMotionRecorderConfig("deviceMotion", sensorFrequency);
                restConfigs.add(motionRecorderConfig);
            }


            FitnessTaskStep restStep = new FitnessTaskStep(RestStepIdentifier);
            restStep.setTitle(String.format(
                    context.getString(R.string.MPK_RSB_FITNESS_SIT_INSTRUCTION_FORMAT),
                    timeString(context, restDuration)
            ));
            restStep.setImageResName("mpk_ic_sitting_man_582dp");
            restStep.setStepDuration(restDuration);
            restStep.setRecorderConfigurationList(restConfigs);
            restStep.setShouldContinueOnFinish(true);
            restStep.setShouldStartTimerAutomatically(true);
            if (shouldPlaySound) {
                restStep.setShouldPlaySoundOnStart(true);
                restStep.setSpokenInstruction(restStep.getTitle());
            }
            if (noVibration) {
                restStep.setShouldVibrateOnStart(false);
            }
            steps.add(restStep);
        }

        if (!excludeOptions.contains(TaskExcludeOption.CONCLUSION)) {
            steps.add(TaskFactory.makeCompletionStep(context));
        }

        return new OrderedTask(identifier, steps);
    }

    /**
     * Splits seconds into minutes and seconds, picks singular or plural words, and joins the two
     * parts with the "and" string only when both are present. For 90 the result is "1", minute,
     * "and", "30", seconds. For 120 it is "2" minutes, for 1 it is "1" second, and for 0 it is an
     * empty string.
     */
    private static String timeString(Context context, int duration) {
        int minutes = duration / 60;
        int seconds = duration % 60;
        StringBuilder durationBuilder = new StringBuilder();
        if (minutes == 1) {
            durationBuilder.append(minutes).append(" ").append(context.getString(R.string.MPK_MINUTE));
        } else if (minutes != 0) {
            durationBuilder.append(minutes).append(" ").append(context.getString(R.string.MPK_MINUTES));
        }

        if (seconds == 1) {
            if (durationBuilder.length() != 0) {
                durationBuilder.append(" ").append(context.getString(R.string.MPK_AND)).append(" ");
            }
            durationBuilder.append(seconds).append(" ").append(context.getString(R.string.MPK_SECOND));
        } else if (seconds != 0){
            if (durationBuilder.length() != 0) {
                durationBuilder.append(" ").append(context.getString(R.string.MPK_AND)).append(" ");
            }
            durationBuilder.append(seconds).append(" ").append(context.getString(R.string.MPK_SECONDS));
        }
        return durationBuilder.toString();
    }

    /**
     * The float product is truncated by the int cast; a stepDuration of 45 gives 67.5, which
     * becomes 67.
     */
    private static int computeFallbackDuration(int stepDuration) {
        return (int)(DEFAULT_STEP_DURATION_FALLBACK_FACTOR * (float)stepDuration);
    }
}
