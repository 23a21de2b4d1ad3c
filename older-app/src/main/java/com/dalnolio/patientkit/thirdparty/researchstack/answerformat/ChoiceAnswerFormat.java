/*
 * Holds a style and an array of choices. getQuestionType maps MultipleChoice to
 * Type.MultipleChoice, and every other style, null included, to Type.SingleChoice.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.answerformat;

import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;

/**
 * A question answered by picking one or several of the given choices.
 */
public class ChoiceAnswerFormat extends AnswerFormat
{
    private ChoiceAnswerStyle answerStyle;
    private Choice[] choices;

    ChoiceAnswerFormat()
    {
    }

    public ChoiceAnswerFormat(ChoiceAnswerStyle answerStyle, Choice... choices)
    {
        this.answerStyle = answerStyle;
        // The array is cloned on the way in and out, so callers can't replace its slots; the
        // Choice objects themselves are shared.
        this.choices = choices.clone();
    }

    public ChoiceAnswerStyle getAnswerStyle()
    {
        return answerStyle;
    }

    public Choice[] getChoices()
    {
        return choices.clone();
    }

    @Override
    public QuestionType getQuestionType()
    {
        return answerStyle == ChoiceAnswerStyle.MultipleChoice ? Type.MultipleChoice : Type.SingleChoice;
    }
}
