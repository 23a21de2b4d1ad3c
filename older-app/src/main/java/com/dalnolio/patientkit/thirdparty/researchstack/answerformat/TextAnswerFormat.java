package com.dalnolio.patientkit.thirdparty.researchstack.answerformat;

import android.text.InputType;

/**
 * A typed answer: one or several lines, its length bounds, input type and a pattern it must match.
 */
public class TextAnswerFormat extends AnswerFormat {
    private boolean isMultipleLines = true;
    private int minimumLength = 0;
    private int maximumLength = 0;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private String validationRegex;

    @Override
    public QuestionType getQuestionType() {
        return Type.Text;
    }

    public boolean isMultipleLines() {
        return isMultipleLines;
    }

    public void setIsMultipleLines(boolean isMultipleLines) {
        this.isMultipleLines = isMultipleLines;
    }

    public void setMinumumLength(int minimumLength) {
        this.minimumLength = minimumLength;
    }

    public void setMaximumLength(int maximumLength) {
        this.maximumLength = maximumLength;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setValidationRegex(String validationRegex) {
        this.validationRegex = validationRegex;
    }

    /** Whether the text is a valid answer: within the length bounds (0 = none) and matching the pattern. */
    public boolean isAnswerValid(String text) {
        if (text == null || text.length() < Math.max(minimumLength, 1)) {
            return false;
        }
        if (maximumLength > 0 && text.length() > maximumLength) {
            return false;
        }
        return validationRegex == null || text.matches(validationRegex);
    }
}
