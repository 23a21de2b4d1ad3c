/*
 * Base of the answer formats. Each subclass overrides getQuestionType, and a format that doesn't
 * reports Type.None. The choice and date formats hold the style enums.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.answerformat;

import java.io.Serializable;

/**
 * What a question step may be answered with.
 */
public abstract class AnswerFormat implements Serializable
{
    public AnswerFormat()
    {
    }

    /**
     * The kind of question, which picks the view that asks it.
     */
    public QuestionType getQuestionType()
    {
        return Type.None;
    }

    /**
     * Type implements this interface, so getQuestionType may return any enum that does too.
     */
    public interface QuestionType
    {
    }

    public enum Type implements QuestionType
    {
        None,
        Scale,
        SingleChoice,
        MultipleChoice,
        Decimal,
        Text,
        Date,
        Boolean
    }

    public enum ChoiceAnswerStyle
    {
        SingleChoice,
        MultipleChoice
    }

    public enum DateAnswerStyle
    {
        DateAndTime,
        Date,
        TimeOfDay
    }
}
