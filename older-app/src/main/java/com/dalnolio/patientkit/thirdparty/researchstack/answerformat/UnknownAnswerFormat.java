package com.dalnolio.patientkit.thirdparty.researchstack.answerformat;

/**
 * Placeholder for Step objects that do not have answers
 */
@Deprecated
public class UnknownAnswerFormat extends AnswerFormat {

    /**
     * Type.None marks a step that has no answer to record.
     */
    @Override
    public QuestionType getQuestionType() {
        return Type.None;
    }

}
