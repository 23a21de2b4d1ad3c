/*
 * Reuses the single-choice format with exactly two choices, the true one first and the false one
 * second, but reports Type.Boolean rather than SingleChoice.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.answerformat;

import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;

/**
 * A yes/no question; the answer is recorded as a Boolean.
 */
public class BooleanAnswerFormat extends ChoiceAnswerFormat
{
    BooleanAnswerFormat()
    {
    }

    public BooleanAnswerFormat(String trueString, String falseString)
    {
        super(ChoiceAnswerStyle.SingleChoice, new Choice<>(trueString, true), new Choice<>(falseString, false));
    }

    @Override
    public QuestionType getQuestionType()
    {
        return Type.Boolean;
    }
}
