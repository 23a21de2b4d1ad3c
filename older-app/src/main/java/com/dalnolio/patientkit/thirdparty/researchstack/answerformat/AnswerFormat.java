package com.dalnolio.patientkit.thirdparty.researchstack.answerformat;

import java.io.Serializable;

/**
 * How a question is answered.
 */
public abstract class AnswerFormat implements Serializable {
    /** The kind of answer a question takes. */
    public interface QuestionType {
    }

    public enum Type implements QuestionType {
        None, Text, SingleChoice, MultipleChoice
    }

    public enum ChoiceAnswerStyle {
        SingleChoice, MultipleChoice
    }

    public abstract QuestionType getQuestionType();
}
