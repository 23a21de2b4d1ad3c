/*
 * Collects required single-choice questions into a list and hands them to the form in one call.
 * Each addQuestion builds a QuestionStep whose choices use one string as both text and value.
 * buildForm passes the list to setFormSteps, so callers add every question first and then build.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.dBHL;

import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.AnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.ChoiceAnswerFormat;
import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;
import com.dalnolio.patientkit.thirdparty.researchstack.step.FormStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;

import java.util.ArrayList;
import java.util.List;

public class DBHLFormStep extends FormStep
{
    private ArrayList<QuestionStep> formItems = new ArrayList<>();
    /**
     * Class simple name; DBHLActivity uses it to look up this form's step result.
     */
    public static final String IDENTIFIER = DBHLFormStep.class.getSimpleName();

    public DBHLFormStep(String identifier, String title, String text)
    {
        super(identifier, title, text);
    }

    public void addQuestion(String questionText, String identifier, String[] choices)
    {
        List<Choice> choiceList = new ArrayList<>();

        for (String choice : choices)
        {
            // Text and value are the same string, so a recorded answer is the displayed label,
            // e.g. "right".
            choiceList.add(new Choice(choice, choice));
        }

        ChoiceAnswerFormat format = new ChoiceAnswerFormat(AnswerFormat.ChoiceAnswerStyle.SingleChoice, choiceList.toArray(new Choice[0]));

        QuestionStep step = new QuestionStep(identifier);
        step.setAnswerFormat(format);
        step.setTitle(questionText);
        step.setOptional(false);
        formItems.add(step);
    }


    public void buildForm()
    {
        this.setFormSteps(formItems);
    }
}
