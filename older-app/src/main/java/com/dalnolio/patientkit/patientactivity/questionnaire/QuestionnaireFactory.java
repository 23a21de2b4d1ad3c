/*
 * Converts a questionnaire model into ResearchStack steps to show, and turns answered step results
 * back into display strings. createStepsOf walks the sections in key order. It emits a
 * QuestionStep for a one-question section and a FormStep otherwise. Both paths call
 * createAnswerFormatOf to map the question format to an answer format, and createQuestionStepOf
 * adds a hint from detailsAnswerFormatOf when there is no description. answerOf goes the other
 * way, using the class of the result's answer format to decide how to read the stored answer.
 */
package com.dalnolio.patientkit.patientactivity.questionnaire;

import android.text.TextUtils;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.util.DateUtil;
import com.dalnolio.patientkit.common.util.StringUtil;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.AnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.BooleanAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ChoiceAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.DateAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.DecimalAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ScaleAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.TextAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.FormStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;

import org.apache.commons.lang3.time.DateUtils;

public class QuestionnaireFactory {

    /**
     * Key under which step results hold the answer.
     */
    private static final String ANSWER = "answer";

    /**
     * Create Questionnaire steps from questionnaire's sections
     *
     * @param questionnaire questionnaire to generate
     * @return list of generated step
     */
    public static List<Step> createStepsOf(Questionnaire questionnaire) {
        List<Step> steps = new ArrayList<>();
        SortedMap<Integer, List<QuestionnaireQuestion>> sortedQuestions = questionnaire.getSortedQuestions();
        // Form step identifiers count sections by position, not by section key: sections keyed 3
        // and 7 with several questions each get "0" and "1". A single-question section takes the
        // question's identifier instead, but i still advances.
        int i = 0;
        for (Integer sectionIndex : sortedQuestions.keySet()) {
            List<QuestionnaireQuestion> questions = sortedQuestions.get(sectionIndex);
            if (questions.size() == 1) {
                steps.add(createQuestionStepOf(questions.get(0)));
            } else {
                steps.add(createFormStepOf(questions, String.valueOf(i)));
            }
            i++;
        }
        return steps;
    }

    /**
     * Create a Form Step from a list of questionnaire questions
     *
     * @param questions  questionnaire questions to transform into a formstep
     * @param identifier step identifier
     * @return form step
     */
    public static FormStep createFormStepOf(List<QuestionnaireQuestion> questions, String identifier) {
        // The form gets an empty title and text; the question titles carry the wording.
        FormStep formStep = new FormStep(identifier, "", "");
        List<QuestionStep> formSteps = new ArrayList<>();
        // The form as a whole may be skipped only when none of its questions is required; each
        // question also keeps its own optional flag.
        boolean optional = true;
        for (QuestionnaireQuestion question : questions) {
            if (question.isRequired()) {
                optional = false;
            }
            QuestionStep questionStep = new QuestionStep(question.getIdentifier());
            questionStep.setAnswerFormat(createAnswerFormatOf(question));
            questionStep.setTitle(question.getQuestion());
            questionStep.setOptional(!question.isRequired());
            formSteps.add(questionStep);
        }
        formStep.setOptional(optional);
        formStep.setFormSteps(formSteps);
        return formStep;
    }

    /**
     * Create a QuestionStep from a questionnaire question
     *
     * @param question questionnaire question to transform into a questionstep
     * @return questionstep
     */
    public static QuestionStep createQuestionStepOf(QuestionnaireQuestion question) {
        QuestionStep questionStep = new QuestionStep(question.getIdentifier());
        questionStep.setAnswerFormat(createAnswerFormatOf(question));
        questionStep.setTitle(question.getQuestion());
        // Without a description, the step text falls back to the format hint, which is null for
        // formats that have no hint. A NUMERIC question with a description shows no text, because
        // createAnswerFormatOf uses that description as the unit label.
        String text = question.getDescription();
        if (text == null) {
            text = detailsAnswerFormatOf(question);
        } else if (question.getFormat() == QuestionnaireQuestion.QuestionFormat.NUMERIC) {
            text = "";
        }
        questionStep.setText(text);
        questionStep.setOptional(!question.isRequired());
        return questionStep;
    }

    /**
     * Maps the question's format to a new answer format; the Choice values built here are what
     * answerOf later matches stored answers against.
     */
    public static AnswerFormat createAnswerFormatOf(QuestionnaireQuestion question) {
        AnswerFormat answerFormat = null;
        Log.v("app_questionnaire_", "creating answer of questionnaire : " + question.toString());
        switch (question.getFormat()) {
            case TEXT: {
                // Accepts up to 10000 characters over several lines.
                TextAnswerFormat textAnswerFormat = new TextAnswerFormat(10000);
                textAnswerFormat.setIsMultipleLines(true);
                answerFormat = textAnswerFormat;
                break;
            }
            case BOOLEAN:
                answerFormat = new BooleanAnswerFormat(PatientKitApplication
                        .getAppContext().getString(R.string.MPK_GENERAL_YES),
                        PatientKitApplication.getAppContext().getString(R.string.MPK_GENERAL_NO));
                break;
            case NUMERIC: {
                // Missing bounds fall back to the full int range; given bounds are truncated by
                // intValue, so 2.9 becomes 2.
                int lowerbound = question.getLowerBound() != null ? question.getLowerBound().intValue() : Integer.MIN_VALUE;
                int upperbound = question.getUpperBound() != null ? question.getUpperBound().intValue() : Integer.MAX_VALUE;
                DecimalAnswerFormat decimalAnswerFormat = new DecimalAnswerFormat(lowerbound, upperbound);
                if (!StringUtil.isEmpty(question.getDescription())) {
                    decimalAnswerFormat.setUnitString(question.getDescription());
                }
                answerFormat = decimalAnswerFormat;
                break;
            }
            case SCALE: {
                QuestionnaireQuestionOption.OptionType type = question.getOptionsType();
                if (type == QuestionnaireQuestionOption.OptionType.NONE) {
                    // With no options the scale is the integer range between the bounds, and both
                    // bounds must be present. Bounds 0 and 10 give 11 choices.
                    int lowerbound = question.getLowerBound().intValue();
                    int upperbound = question.getUpperBound().intValue();
                    List<Choice> choices = getChoicesBetweenOf(lowerbound, upperbound);
                    ScaleAnswerFormat scaleAnswerFormat = new ScaleAnswerFormat(null, choices);
                    scaleAnswerFormat.showNumberValues(false);
                    answerFormat = scaleAnswerFormat;
                    break;
                }
                // The option type comes from the question, so every option is handled the same way
                // here, unlike TEXTCHOICE and VALUEPICKER below, which check each option's own
                // type.
                List<QuestionnaireQuestionOption> options = question.getOptions();
                List<Choice> choices = new ArrayList<>();
                for (QuestionnaireQuestionOption option : options) {
                    if (type == QuestionnaireQuestionOption.OptionType.SIMPLE) {
                        // SIMPLE options use their position as the value, and their number display
                        // is hidden.
                        choices.add(new Choice(option.getValue(), String.valueOf(choices.size())));
                    } else {
                        // Other option types pass the option's key as the second Choice argument,
                        // where SIMPLE passes the position.
                        choices.add(new Choice(option.getValue(), option.getKey()));
                    }
                }
                ScaleAnswerFormat scaleAnswerFormat = new ScaleAnswerFormat(null, choices);
                if (type == QuestionnaireQuestionOption.OptionType.SIMPLE) {
                    scaleAnswerFormat.showNumberValues(false);
                }
                answerFormat = scaleAnswerFormat;
                break;
            }
            case SUBMISSIONDATE:
                // The default is now, there is no earliest date, and the latest date is one
                // millisecond before the ceiling of today, which is the end of the current day, so
                // later days cannot be picked.
                answerFormat = new DateAnswerFormat(AnswerFormat.DateAnswerStyle.Date, new Date(), null,
                        DateUtils.addMilliseconds(DateUtils.ceiling(new Date(), Calendar.DAY_OF_MONTH), -1));
                break;
            case TEXTCHOICE: {
                List<QuestionnaireQuestionOption> options = question.getOptions();
                List<Choice> choices = new ArrayList<Choice>();
                int i = 0;
                for (QuestionnaireQuestionOption option : options) {
                    // i counts every option, so a SIMPLE option's value is its position in the
                    // full list even when options of other types come before it.
                    if (option.getType() == QuestionnaireQuestionOption.OptionType.SIMPLE) {
                        choices.add(new Choice(option.getValue(), String.valueOf(i)));
                    } else {
                        // Here the key is the first Choice argument and the value the second, the
                        // reverse of the SCALE branch.
                        choices.add(new Choice(option.getKey(), option.getValue()));
                    }
                    i++;
                }
                // Anything other than MULTIPLE, including no choice setting, gives a single-choice
                // answer.
                if (question.getChoice() == QuestionnaireQuestion.QuestionChoice.MULTIPLE) {
                    answerFormat = new ChoiceAnswerFormat(AnswerFormat.ChoiceAnswerStyle.MultipleChoice, choices.toArray(new Choice[0]));
                } else {
                    answerFormat = new ChoiceAnswerFormat(AnswerFormat.ChoiceAnswerStyle.SingleChoice, choices.toArray(new Choice[0]));
                }
                break;
            }
            // Built exactly like TEXTCHOICE, so a value picker is offered as a choice list.
            case VALUEPICKER: {
                List<QuestionnaireQuestionOption> options = question.getOptions();
                List<Choice> choices = new ArrayList<>();
                int i = 0;
                for (QuestionnaireQuestionOption option : options) {
                    if (option.getType() == QuestionnaireQuestionOption.OptionType.SIMPLE) {
                        choices.add(new Choice(option.getValue(), String.valueOf(i)));
                    } else {
                        choices.add(new Choice(option.getKey(), option.getValue()));
                    }
                    i++;
                }
                if (question.getChoice() == QuestionnaireQuestion.QuestionChoice.MULTIPLE) {
                    answerFormat = new ChoiceAnswerFormat(AnswerFormat.ChoiceAnswerStyle.MultipleChoice, choices.toArray(new Choice[0]));
                } else {
                    answerFormat = new ChoiceAnswerFormat(AnswerFormat.ChoiceAnswerStyle.SingleChoice, choices.toArray(new Choice[0]));
                }
                break;
            }
        }
        // answerFormat must have been set by one of the cases above, since toString is called on
        // it.
        Log.v("app_questionnaire_", "answer created : " + answerFormat.toString());
        return answerFormat;
    }

    /**
     * Returns the hint shown under a question title: the scale hint for SCALE, the text-choices
     * hint for VALUEPICKER and TEXTCHOICE, and null for every other format.
     */
    public static String detailsAnswerFormatOf(QuestionnaireQuestion question) {
        String detailsString = null;
        switch (question.getFormat()) {
            case SCALE:
                detailsString = PatientKitApplication.getAppContext().getString(R.string.MPK_SCALE_QUESTION_TITLE);
                break;
            case VALUEPICKER:
                detailsString = PatientKitApplication.getAppContext().getString(R.string.MPK_TEXTCHOICES_QUESTION_TITLE);
            case TEXTCHOICE:
                detailsString = PatientKitApplication.getAppContext().getString(R.string.MPK_TEXTCHOICES_QUESTION_TITLE);
        }
        return detailsString;
    }

    /**
     * Inclusive at both ends, with each number as both text and value; lowerbound above upperbound
     * gives an empty list.
     */
    public static List<Choice> getChoicesBetweenOf(int lowerbound, int upperbound) {
        List<Choice> choices = new ArrayList<>();
        for (int i = lowerbound; i <= upperbound; ++i) {
            choices.add(new Choice(String.valueOf(i), String.valueOf(i)));
        }
        return choices;
    }

    /**
     * Reads the answer according to the result's answer format, testing the classes in this order
     * and returning at the first match. A missing result, or a format not listed, gives null.
     */
    public static String answerOf(StepResult result) {
        if (result.getResult() == null) {
            return null;
        } else if (result.getAnswerFormat() instanceof BooleanAnswerFormat) {
            // Uses the app's own yes and no strings, not the labels passed to BooleanAnswerFormat.
            if ((Boolean) result.getResult()) {
                return PatientKitApplication.getAppContext().getString(R.string.mpk_yes);
            } else {
                return PatientKitApplication.getAppContext().getString(R.string.mpk_no);
            }
        } else if (result.getAnswerFormat() instanceof TextAnswerFormat) {
            StepResult<String> stepResult = result;
            return stepResult.getResults().get("answer");
        } else if (result.getAnswerFormat() instanceof DecimalAnswerFormat) {
            StepResult<Float> stepResult = result;
            // String.valueOf on the stored Float, so 12 comes back as "12.0" and a missing answer
            // as "null".
            return String.valueOf(stepResult.getResults().get(ANSWER));
        } else if (result.getAnswerFormat() instanceof DateAnswerFormat) {
            StepResult<Long> stepResult = result;
            // The date answer is stored as epoch milliseconds.
            Date date = new Date(stepResult.getResults().get(ANSWER));
            return String.valueOf(DateUtil.getFormattedTime(date));
        } else if (result.getAnswerFormat() instanceof ChoiceAnswerFormat) {
            ChoiceAnswerFormat choiceAnswerFormat = (ChoiceAnswerFormat) result.getAnswerFormat();
            List<String> answers = new ArrayList<>();
            if (choiceAnswerFormat.getAnswerStyle() == AnswerFormat.ChoiceAnswerStyle.MultipleChoice) {
                StepResult<Object[]> stepResult = result;
                Object[] originalAnswers = stepResult.getResults().get(ANSWER);
                // Copies the stored Object[] into a String[] so that each selected value can be
                // compared as a string.
                String[] copiedAnswers = Arrays.copyOf(originalAnswers, originalAnswers.length, String[].class);
                for (String choice : copiedAnswers) {
                    answers.add(choice);
                }
            } else {
                StepResult<String> stepResult = result;
                answers.add(stepResult.getResults().get(ANSWER));
            }
            List<String> textAnswers = new ArrayList<>();
            Choice[] choices = ((ChoiceAnswerFormat) result.getAnswerFormat()).getChoices();
            // Each stored value is replaced by the text of every choice whose value equals it, and
            // values that match no choice are dropped. Answers "0" and "2" with texts "Low" and
            // "High" give "Low,High", joined with no space.
            for (String answer : answers) {
                for (Choice choice : choices) {
                    if (choice.getValue().equals(answer)) {
                        textAnswers.add(choice.getText());
                    }
                }
            }
            return TextUtils.join(",", textAnswers);
        } else if (result.getAnswerFormat() instanceof ScaleAnswerFormat) {
            StepResult<Choice> stepResult = result;
            Choice choice = stepResult.getResults().get(ANSWER);
            // Returns the chosen value as text, or null when nothing was chosen.
            if (choice != null) {
                return choice.getValue().toString();
            }
        }
        return null;
    }
}
