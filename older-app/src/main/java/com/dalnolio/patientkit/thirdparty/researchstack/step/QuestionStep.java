/*
 * A step carrying an answer format and an optional placeholder string. The format can be given at
 * construction or later, and stays null otherwise. The two-argument constructors pass a null text
 * to Step, so any text has to be set with setText.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step;

import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.AnswerFormat;

/**
 * A step that asks one question; its answer format says what may be answered.
 */
public class QuestionStep extends Step
{
    private AnswerFormat answerFormat;
    private String placeholder;

    /**
     * This package-private empty constructor serves subclasses in this package such as FormStep,
     * whose own empty constructor calls it implicitly; every field stays null.
     */
    QuestionStep()
    {
    }

    public QuestionStep(String identifier)
    {
        super(identifier);
    }

    public QuestionStep(String identifier, String title)
    {
        super(identifier, title, null);
    }

    public QuestionStep(String identifier, String title, AnswerFormat format)
    {
        super(identifier, title, null);
        this.answerFormat = format;
    }

    public AnswerFormat getAnswerFormat()
    {
        return answerFormat;
    }

    public void setAnswerFormat(AnswerFormat answerFormat)
    {
        this.answerFormat = answerFormat;
    }

    public String getPlaceholder()
    {
        return placeholder;
    }

    public void setPlaceholder(String placeholder)
    {
        this.placeholder = placeholder;
    }
}
