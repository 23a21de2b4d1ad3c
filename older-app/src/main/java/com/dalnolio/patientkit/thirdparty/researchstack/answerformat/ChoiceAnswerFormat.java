package com.dalnolio.patientkit.thirdparty.researchstack.answerformat;

import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;

/**
 * An answer picked from choices, one (single choice) or several.
 */
public class ChoiceAnswerFormat extends AnswerFormat {
    private final ChoiceAnswerStyle answerStyle;
    private final Choice[] choices;

    public ChoiceAnswerFormat(ChoiceAnswerStyle answerStyle, Choice... choices) {
        this.answerStyle = answerStyle;
        this.choices = choices;
    }

    @Override
    public QuestionType getQuestionType() {
        return answerStyle == ChoiceAnswerStyle.SingleChoice ? Type.SingleChoice : Type.MultipleChoice;
    }

    public Choice[] getChoices() {
        return choices;
    }
}
