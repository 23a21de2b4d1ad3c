package com.dalnolio.patientkit.thirdparty.researchstack.step;

import com.dalnolio.patientkit.thirdparty.researchstack.answerformat.AnswerFormat;

/**
 * A step that asks one question, answered in the given format.
 */
public class QuestionStep extends Step {
    private AnswerFormat answerFormat;
    private String placeholder;

    public QuestionStep(String identifier) {
        super(identifier);
    }

    public QuestionStep(String identifier, String title, AnswerFormat answerFormat) {
        super(identifier, title);
        this.answerFormat = answerFormat;
    }

    public AnswerFormat getAnswerFormat() {
        return answerFormat;
    }

    public void setAnswerFormat(AnswerFormat answerFormat) {
        this.answerFormat = answerFormat;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }
}
