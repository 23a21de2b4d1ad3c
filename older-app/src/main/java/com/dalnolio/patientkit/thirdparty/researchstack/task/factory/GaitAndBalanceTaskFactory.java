/*
 * Assembles the short walk task as an ordered list of steps wrapped in an OrderedTask: the
 * optional instruction, a fixed countdown, one active walk step that runs every recorder not
 * excluded, and the optional completion step. Exclusions are matched as TaskExcludeOption values,
 * and the walk step's duration is derived from the step count and the rest time.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.CountdownStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.AccelerometerRecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.DeviceMotionRecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.PedometerRecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.RecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the short walk (gait and balance) task: instructions, a countdown, then one recorded
 * step, named like the task, in which the user walks the given number of steps out and back and
 * then stands still for the rest duration (seconds); then the completion step.
 */
public class GaitAndBalanceTaskFactory
{
    /**
     * Countdown length in seconds; the countdown step is always added, whatever is excluded.
     */
    private static final int COUNTDOWN_DURATION = 5;
    /**
     * Seconds allowed per walking step when the walk duration is derived.
     */
    private static final int SECONDS_PER_STEP = 1;
    /**
     * Sampling rate in Hz for the accelerometer and device motion recorders.
     */
    private static final double SENSOR_FREQUENCY = 100;

    private GaitAndBalanceTaskFactory()
    {
    }

    public static OrderedTask shortWalkTask(Context context,
                                            String identifier,
                                            String intendedUseDescription,
                                            int numberOfStepsPerLeg,
                                            int restDuration,
                                            List<TaskExcludeOption> excludeOptions)
    {
        List<Step> steps = new ArrayList<>();

        // excludeOptions must not be null; a null description falls back to the default text.
        if (!excludeOptions.contains(TaskExcludeOption.INSTRUCTIONS))
        {
            String text = intendedUseDescription != null
                    ? intendedUseDescription
                    : context.getString(R.string.MPK_GAIT_BALANCE_TASK_INTENDED_USE_DESCRIPTION);
            steps.add(new InstructionStep("instruction", context.getString(R.string.MPK_GAIT_BALANCE_TASK_TITLE), text));
        }

        CountdownStep countdownStep = new CountdownStep("countdown");
        countdownStep.setStepDuration(COUNTDOWN_DURATION);
        steps.add(countdownStep);

        // Each config's identifier (pedometer, accel, deviceMotion) is passed to its recorder;
        // excluding all three leaves the walk step with no recorders.
        List<RecorderConfig> configs = new ArrayList<>();
        if (!excludeOptions.contains(TaskExcludeOption.PEDOMETER))
        {
            configs.add(new PedometerRecorderConfig("pedometer"));
        }
        if (!excludeOptions.contains(TaskExcludeOption.ACCELEROMETER))
        {
            configs.add(new AccelerometerRecorderConfig("accel", SENSOR_FREQUENCY));
        }
        if (!excludeOptions.contains(TaskExcludeOption.DEVICE_MOTION))
        {
            configs.add(new DeviceMotionRecorderConfig("deviceMotion", SENSOR_FREQUENCY));
        }

        // The walk step reuses the task's identifier; the instruction text fills in the steps per
        // leg and the rest duration.
        ActiveStep walkStep = new ActiveStep(identifier,
                context.getString(R.string.MPK_GAIT_BALANCE_TASK_TITLE),
                context.getString(R.string.mpk_rsb_short_walk_instruction_format, numberOfStepsPerLeg, restDuration));
        // Out and back doubles the steps: e.g. 20 steps per leg with a 30 s rest gives 2 × 20 × 1
        // + 30 = 70 s.
        walkStep.setStepDuration(2 * numberOfStepsPerLeg * SECONDS_PER_STEP + restDuration);
        walkStep.setRecorderConfigurationList(configs);
        // The timer is set to start by itself and to move on at the end, and the step cannot be
        // skipped.
        walkStep.setShouldStartTimerAutomatically(true);
        walkStep.setShouldContinueOnFinish(true);
        walkStep.setOptional(false);
        steps.add(walkStep);

        if (!excludeOptions.contains(TaskExcludeOption.CONCLUSION))
        {
            steps.add(TaskFactory.makeCompletionStep(context));
        }
        return new OrderedTask(identifier, steps);
    }
}
