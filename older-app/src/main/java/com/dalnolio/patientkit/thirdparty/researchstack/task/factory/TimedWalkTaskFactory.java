/*
 * Builds a timed-walk task from steps added in a fixed sequence: an optional intro instruction, an
 * optional assistive-device form, an optional goal instruction, a countdown, an outbound timed
 * walk, an optional turn-around walk, a return walk and an optional completion step. The exclude
 * options and the includeQuestionForm flag only drop steps and never reorder the rest. Sensor
 * recorders are chosen once, and the same list is handed to every walk step, so all walk segments
 * record the same sensors. The trial distance stays in meters for the walk steps and is converted
 * to whole yards only for the text shown to the user.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.factory;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.AnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.BooleanAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ChoiceAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.step.FormStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.CountdownStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.AccelerometerRecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.DeviceMotionRecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.PedometerRecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.step.active.recorder.RecorderConfig;
import com.dalnolio.patientkit.thirdparty.researchstack.task.OrderedTask;
import com.dalnolio.patientkit.thirdparty.researchstack.task.TaskExcludeOption;
import com.dalnolio.patientkit.thirdparty.researchstack.task.timedwalk.TimedWalkStep;

import java.util.ArrayList;
import java.util.List;

public class TimedWalkTaskFactory {
    /**
     * Countdown length given to the countdown step on every call; no parameter overrides it.
     */
    private static final int DEFAULT_COUNTDOWN_DURATION = 5;

    /**
     * The task's step order matches the order of the add calls below, so identifiers such as
     * "instruction", "timed.walk.form" and "timed.walk.trial1" keep fixed positions relative to
     * each other. excludeOptions must be non-null because contains is called on it without a
     * check. trialDuration applies to both the outbound and return walks, while a
     * turnAroundTrialDuration of zero or less removes the turn step entirely.
     */
    public static OrderedTask createTimedWalkTest(
            Context context,
            String identifier,
            String backgroundText,
            double trialDistanceInMeters,
            int trialDuration,
            int turnAroundTrialDuration,
            boolean includeQuestionForm,
            List<TaskExcludeOption> excludeOptions) {

        List<Step> steps = new ArrayList<>();
        // Meters-to-yards factor, with the int cast truncating toward zero: 100 m gives 109.36,
        // which becomes 109 yards, and anything under about 0.92 m becomes 0. The yard value only
        // feeds the formatted instruction strings; the walk steps get the meter value.
        int trialDistanceInYards = (int)(trialDistanceInMeters * 1.0936);

        // The same INSTRUCTIONS check guards both instruction steps, so they are kept or dropped
        // together, and the form step sits between them when all are present.
        if (!excludeOptions.contains(TaskExcludeOption.INSTRUCTIONS)) {
            // instruction step 0
            String title = context.getString(R.string.MPK_TIMED_WALK_TASK_TITLE);
            InstructionStep instructionStep = new InstructionStep(
                    "instruction",
                    title,
                    backgroundText);
            instructionStep.setMoreDetailText(context.getString(
                    R.string.MPK_TIMED_WALK_TASK_INTENDED_USE_DESCRIPTION));
            steps.add(instructionStep);
        }

        // The form depends on this flag rather than on excludeOptions, so it can appear even when
        // the instruction steps are excluded.
        if (includeQuestionForm) {
            String questionTitle = context.getString(R.string.MPK_TIMED_WALK_ASSISTIVE_DEVICE);
            String formTitle = context.getString(R.string.MPK_TIMED_WALK_SAME_ASSISTIVE_DEVICE);

            List<QuestionStep> questions = new ArrayList<>();

            BooleanAnswerFormat booleanFormat = new BooleanAnswerFormat(
                    context.getString(R.string.MPK_GENERAL_YES),
                    context.getString(R.string.MPK_GENERAL_NO));
            // Both questions and the enclosing form are set non-optional; their answers are keyed
            // by the identifiers given here under the form identifier "timed.walk.form".
            QuestionStep question1 = new QuestionStep("timed.walk.form.afo",
                    context.getString(R.string.MPK_TIMED_WALK_QUESTION_TEXT), booleanFormat);
            question1.setOptional(false);
            questions.add(question1);

            String choiceString = context.getString(R.string.MPK_TIME_WALK_QUESTION_2_CHOICE);
            // Each choice uses the localized text as both label and value, so the stored answer is
            // the display string of the current locale and differs between app languages.
            Choice<String> choice1 = new Choice<>(choiceString, choiceString);
            String choiceString2 = context.getString(R.string.MPK_TIMED_WALK_QUESTION_2_CHOICE_2);
            Choice<String> choice2 = new Choice<>(choiceString2, choiceString2);
            String choiceString3 = context.getString(R.string.MPK_TIMED_WALK_QUESTION_2_CHOICE_3);
            Choice<String> choice3 = new Choice<>(choiceString3, choiceString3);
            String choiceString4 = context.getString(R.string.MPK_TIMED_WALK_QUESTION_2_CHOICE_4);
            Choice<String> choice4 = new Choice<>(choiceString4, choiceString4);
            String choiceString5 = context.getString(R.string.MPK_TIMED_WALK_QUESTION_2_CHOICE_5);
            Choice<String> choice5 = new Choice<>(choiceString5, choiceString5);
            String choiceString6 = context.getString(R.string.MPK_TIMED_WALK_QUESTION_2_CHOICE_6);
            Choice<String> choice6 = new Choice<>(choiceString6, choiceString6);

            ChoiceAnswerFormat assistanceFormat = new ChoiceAnswerFormat(
                    AnswerFormat.ChoiceAnswerStyle.SingleChoice,
                    choice1, choice2, choice3, choice4, choice5, choice6);
            QuestionStep question2 = new QuestionStep("timed.walk.form.assistance",
                    context.getString(R.string.MPK_TIMED_WALK_QUESTION_2_TITLE), assistanceFormat);
            // The step title comes from the title resource, and the question text is placed in the
            // placeholder instead.
            question2.setPlaceholder(context.getString(R.string.MPK_TIMED_WALK_QUESTION_2_TEXT));
            question2.setOptional(false);
            questions.add(question2);

            FormStep formStep = new FormStep("timed.walk.form",
                    questionTitle, formTitle, questions);
            formStep.setOptional(false);
            steps.add(formStep);
        }

        if (!excludeOptions.contains(TaskExcludeOption.INSTRUCTIONS)) {
            // instruction step 1
            String title = context.getString(R.string.MPK_TIMED_WALK_TASK_TITLE);
            // The yard count is passed as a format argument, so this string resource is expected
            // to hold a placeholder for it.
            String intendedGoalDescription = context.getString(
                    R.string.MPK_TIMED_WALK_INTENDED_GOAL_DESCRIPTION, trialDistanceInYards);
            InstructionStep instructionStep = new InstructionStep(
                    "instruction1",
                    title,
                    intendedGoalDescription);
            instructionStep.setMoreDetailText(context.getString(
                    R.string.MPK_TIMED_WALK_TAP_TO_BEGIN));
            instructionStep.setImage("mpk_ic_timer");
            steps.add(instructionStep);
        }

        // Countdown to begin test
        CountdownStep countdownStep = new CountdownStep("countdown");
        countdownStep.setStepDuration(DEFAULT_COUNTDOWN_DURATION);
        steps.add(countdownStep);

        // Built once and shared by reference with all walk steps below, so any later change to
        // this list would affect every walk segment. Each exclude option removes one recorder;
        // excluding all three leaves the walk steps with an empty list.
        List<RecorderConfig> recorderConfigList = new ArrayList<>();

        if (!excludeOptions.contains(TaskExcludeOption.PEDOMETER)) {
            RecorderConfig pedometerConfiguration = new PedometerRecorderConfig("pedometer");
            recorderConfigList.add(pedometerConfiguration);
        }

        if (!excludeOptions.contains(TaskExcludeOption.ACCELEROMETER)) {
            RecorderConfig accelerometerConfiguration =
                    new AccelerometerRecorderConfig("accel", 100);
            recorderConfigList.add(accelerometerConfiguration);
        }

        if (!excludeOptions.contains(TaskExcludeOption.DEVICE_MOTION)) {
            RecorderConfig deviceMotionConfiguration =
                    new DeviceMotionRecorderConfig("deviceMotion", 100);
            recorderConfigList.add(deviceMotionConfiguration);
        }

        String trialTitle = context.getString(R.string.MPK_TIMED_WALK_TASK_TITLE);
        // The format receives the yard count and a shared instruction sentence; the resulting
        // string is both displayed and used as the spoken instruction.
        String walkInstructionText = context.getString(R.string.MPK_TIMED_WALK_INSTRUCTION_FORMAT,
                trialDistanceInYards, context.getString(R.string.MPK_TIMED_WALK_INSTRUCTION_TEXT));
        TimedWalkStep outboundWalkStep = new TimedWalkStep(
                "timed.walk.trial1",
                trialTitle,
                walkInstructionText,
                trialDistanceInMeters);
        outboundWalkStep.setSpokenInstruction(walkInstructionText);
        outboundWalkStep.setRecorderConfigurationList(recorderConfigList);
        outboundWalkStep.setImageResName("mpk_timed_walking_man_outbound");
        outboundWalkStep.setStepDuration(trialDuration);
        steps.add(outboundWalkStep);

        // The turn step gets a distance of 1 rather than the trial distance, plus its own
        // duration, and reuses the same recorder list so the turn is recorded with the same
        // sensors.
        if (turnAroundTrialDuration > 0) {
            String middleTrialTitle = context.getString(R.string.MPK_TIMED_WALK_TASK_TITLE);
            String middleInstructionText = context.getString(
                    R.string.MPK_TIMED_WALK_INSTRUCTION_TURN_FORMAT,
                    context.getString(R.string.MPK_TIMED_WALK_INSTRUCTION_TEXT));
            TimedWalkStep turnStep = new TimedWalkStep(
                    "timed.walk.turn.around",
                    middleTrialTitle,
                    middleInstructionText,
                    1);
            turnStep.setSpokenInstruction(middleInstructionText);
            turnStep.setRecorderConfigurationList(recorderConfigList);
            turnStep.setImageResName("mpk_ic_turnaround");
            turnStep.setStepDuration(turnAroundTrialDuration);
            steps.add(turnStep);
        }


        // The return walk mirrors the outbound walk's distance, duration and recorders, differing
        // only in identifier, text and image.
        String returnTrialTitle = context.getString(R.string.MPK_TIMED_WALK_TASK_TITLE);
        String returnInstructionText = context.getString(
                R.string.MPK_TIMED_WALK_INSTRUCTION_2_FORMAT,
                context.getString(R.string.MPK_TIMED_WALK_INSTRUCTION_TEXT));
        TimedWalkStep returnWalkStep = new TimedWalkStep(
                "timed.walk.trial2",
                returnTrialTitle,
                returnInstructionText,
                trialDistanceInMeters);
        returnWalkStep.setSpokenInstruction(returnInstructionText);
        returnWalkStep.setRecorderConfigurationList(recorderConfigList);
        returnWalkStep.setImageResName("mpk_timed_walking_man_return");
        returnWalkStep.setStepDuration(trialDuration);
        steps.add(returnWalkStep);

        if (!excludeOptions.contains(TaskExcludeOption.CONCLUSION)) {
            // The completion step comes from the shared TaskFactory helper, as in the other
            // factories in this package.
            steps.add(TaskFactory.makeCompletionStep(context));
        }

        return new OrderedTask(identifier, steps);
    }
}
