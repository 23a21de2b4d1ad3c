/*
 * Builds the step list for a branching questionnaire from its pages. createStepsOf walks the pages
 * in order, sorts each page's items into questions and information text, and picks the step kind
 * from the number of questions. createAnswerFormatOf maps each question's format to an answer
 * format, and choicesOf supplies the options for choice and scale formats. The static list of
 * form-step question ids is shared state: each createStepsOf call clears and refills it, so it
 * describes only the last form built.
 */
package com.dalnolio.patientkit.patientactivity.branchingform;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.patientactivity.branchingform.model.BranchablePage;
import com.dalnolio.patientkit.patientactivity.branchingform.model.BranchingForm;
import com.dalnolio.patientkit.patientactivity.branchingform.model.FormOption;
import com.dalnolio.patientkit.patientactivity.branchingform.model.PageItem;
import com.dalnolio.patientkit.patientactivity.branchingform.model.SelectionCriteria;
import com.dalnolio.patientkit.patientactivity.branchingform.researchstack.BranchableQuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.AnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.BooleanAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ChoiceAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.DateAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.DecimalAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ScaleAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.TextAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.step.FormStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

import org.apache.commons.lang3.time.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Turns a branching form into steps, one a page, so that a page number is a step index: a page with
 * one question is a question step named by the question's name (the name branch conditions look
 * answers up by) that keeps the question's id and its page's branching; a page with several
 * questions is a form step; a page with only information is an instruction step.
 */
public class BranchingFormFactory {

    /**
     * The ids of the questions of the form steps made last, in order: their answers are sent
     * under these ids.
     */
    private static final List<String> formTypeQuestionIdentifier = new ArrayList<>();

    /**
     * Returns the live list, not a copy; it changes on the next createStepsOf call.
     */
    public static List<String> getFormTypeQuestionIdentifier() {
        return formTypeQuestionIdentifier;
    }

    public static List<Step> createStepsOf(BranchingForm form, Context context) {
        // Cleared first, so ids from an earlier form do not mix in.
        formTypeQuestionIdentifier.clear();
        List<Step> steps = new ArrayList<>();
        for (BranchablePage page : form.getPages()) {
            List<PageItem> questions = new ArrayList<>();
            StringBuilder information = new StringBuilder();
            // A page with no items becomes an empty instruction step.
            if (page.getItems() != null) {
                for (PageItem item : page.getItems()) {
                    // Every non-question item with text counts as information; several are joined
                    // one per line.
                    if (item.getItemType() == PageItem.ItemType.QUESTION) {
                        questions.add(item);
                    } else if (item.getText() != null) {
                        if (information.length() > 0) {
                            information.append('\n');
                        }
                        information.append(item.getText());
                    }
                }
            }
            if (questions.isEmpty()) {
                // The id is "page" plus the page number, so page 3 gives "page3"; the joined
                // information is its title and the detail text is empty.
                steps.add(new InstructionStep("page" + page.getPageNumber(), information.toString(), ""));
            } else if (questions.size() == 1) {
                PageItem question = questions.get(0);
                BranchableQuestionStep step = new BranchableQuestionStep(question.getName());
                step.setExtraIdentifier(question.getId());
                step.setTitle(question.getText());
                // The question's description is used when present; otherwise the page's
                // information text is shown.
                step.setText(question.getDescription() != null ? question.getDescription() : information.toString());
                step.setAnswerFormat(createAnswerFormatOf(question, context));
                // Optional exactly when the question is not required.
                step.setOptional(!question.isRequired());
                // Only single-question pages carry branching; form and instruction steps get none.
                step.setBranchingConfiguration(page.getBranchingConfiguration());
                steps.add(step);
            } else {
                // The id is the bare page number, e.g. "3", unlike the "page3" of an instruction
                // step.
                FormStep formStep = new FormStep(String.valueOf(page.getPageNumber()), information.toString(), "");
                List<QuestionStep> formSteps = new ArrayList<>();
                // Starts true and stays true only while every question is optional: one required
                // question among three makes the whole form step required.
                boolean optional = true;
                for (PageItem question : questions) {
                    QuestionStep questionStep = new QuestionStep(question.getName());
                    questionStep.setTitle(question.getText());
                    questionStep.setAnswerFormat(createAnswerFormatOf(question, context));
                    questionStep.setOptional(!question.isRequired());
                    optional &= !question.isRequired();
                    formSteps.add(questionStep);
                    // Ids are appended in question order across all form steps, so the list
                    // follows the form steps' questions in order.
                    formTypeQuestionIdentifier.add(question.getId());
                }
                formStep.setOptional(optional);
                formStep.setFormSteps(formSteps);
                steps.add(formStep);
            }
        }
        return steps;
    }

    static AnswerFormat createAnswerFormatOf(PageItem question, Context context) {
        // Any format not listed falls through to the text answer.
        switch (question.getFormat()) {
            case NUMERIC:
                // A missing bound opens that side to the largest float magnitude: with only a
                // lower bound of 0, answers run from 0 up to Float.MAX_VALUE.
                return new DecimalAnswerFormat(
                        question.getLowerBound() != null ? question.getLowerBound().floatValue() : -Float.MAX_VALUE,
                        question.getUpperBound() != null ? question.getUpperBound().floatValue() : Float.MAX_VALUE);
            case BOOLEAN:
                return new BooleanAnswerFormat(context.getString(R.string.MPK_BRANCHING_FORM_YES),
                        context.getString(R.string.MPK_BRANCHING_FORM_NO));
            case SCALE:
                // Scale choices come from choicesOf, so a question with bounds 1 and 5 and no
                // options gets the choices 1 to 5.
                return new ScaleAnswerFormat(null, choicesOf(question));
            case VALUEPICKER:
            case TEXTCHOICE:
                // Only MULTIPLE selection allows several choices; any other criteria, including
                // null, gives a single choice.
                return new ChoiceAnswerFormat(question.getSelectionCriteria() == SelectionCriteria.MULTIPLE
                        ? AnswerFormat.ChoiceAnswerStyle.MultipleChoice : AnswerFormat.ChoiceAnswerStyle.SingleChoice,
                        choicesOf(question).toArray(new Choice[0]));
            case SUBMISSIONDATE:
                // Now is passed first, and the last date is one millisecond before the next
                // midnight: ceiling rounds now up to the start of the next day, so the range ends
                // at 23:59:59.999 today.
                return new DateAnswerFormat(AnswerFormat.DateAnswerStyle.Date, new Date(), null,
                        DateUtils.addMilliseconds(DateUtils.ceiling(new Date(), Calendar.DAY_OF_MONTH), -1));
            case TEXT:
            default:
                // Multi-line free text, with 10000 as the maximum length.
                TextAnswerFormat textAnswerFormat = new TextAnswerFormat(10000);
                textAnswerFormat.setIsMultipleLines(true);
                return textAnswerFormat;
        }
    }

    /**
     * The question's options, or whole numbers from its lower to its upper bound when it has none.
     */
    private static List<Choice> choicesOf(PageItem question) {
        List<Choice> choices = new ArrayList<>();
        // Options, when present, take precedence over bounds; each keeps its text for display and
        // its value for the answer.
        if (question.getOptions() != null && !question.getOptions().isEmpty()) {
            for (FormOption option : question.getOptions()) {
                choices.add(new Choice<>(option.getText(), option.getValue()));
            }
        } else if (question.getLowerBound() != null && question.getUpperBound() != null) {
            // An inclusive whole range with the bounds truncated by intValue: 1.5 to 4.9 gives 1,
            // 2, 3, 4; a lower bound above the upper, or a missing bound, gives no choices.
            for (int i = question.getLowerBound().intValue(); i <= question.getUpperBound().intValue(); i++) {
                choices.add(new Choice<>(String.valueOf(i), String.valueOf(i)));
            }
        }
        return choices;
    }
}
