/*
 * Describes a free-text question by its length limits, line mode, Android input type and an
 * optional pattern. isAnswerValid applies the length and pattern checks, and the other settings
 * are only stored. By default the text may span several lines, uses TYPE_CLASS_TEXT and has no
 * length limits.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.answerformat;

import android.text.InputType;

/**
 * A question answered by typed text, within a length range and, if set, matching a pattern.
 */
public class TextAnswerFormat extends AnswerFormat
{
    /**
     * A maximum of this value or less turns the upper length check off.
     */
    public static final int UNLIMITED_LENGTH = 0;

    private int minimumLength = 0;
    private int maximumLength;
    private boolean isMultipleLines = true;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private String validationRegex;

    public TextAnswerFormat()
    {
        this(UNLIMITED_LENGTH);
    }

    public TextAnswerFormat(int maximumLength)
    {
        this.maximumLength = maximumLength;
    }

    public int getMaximumLength()
    {
        return maximumLength;
    }

    public void setMaximumLength(int maximumLength)
    {
        this.maximumLength = maximumLength;
    }

    public int getMinimumLength()
    {
        return minimumLength;
    }

    public void setMinumumLength(int minimumLength)
    {
        this.minimumLength = minimumLength;
    }

    public boolean isMultipleLines()
    {
        return isMultipleLines;
    }

    public void setIsMultipleLines(boolean isMultipleLines)
    {
        this.isMultipleLines = isMultipleLines;
    }

    public int getInputType()
    {
        return inputType;
    }

    public void setInputType(int inputType)
    {
        this.inputType = inputType;
    }

    public void setValidationRegex(String validationRegex)
    {
        this.validationRegex = validationRegex;
    }

    /**
     * False for empty text, text shorter or longer than allowed, or text the pattern refuses.
     */
    public boolean isAnswerValid(String text)
    {
        // Empty text fails even when the minimum is 0, so an answer needs at least one character.
        if (text == null || text.isEmpty())
        {
            return false;
        }
        if (text.length() < minimumLength)
        {
            return false;
        }
        if (maximumLength > UNLIMITED_LENGTH && text.length() > maximumLength)
        {
            return false;
        }
        // String.matches needs the whole text to match; for example, [0-9]+ refuses "12a". The
        // pattern is compiled on each call, so a bad pattern throws here rather than in
        // setValidationRegex.
        return validationRegex == null || text.matches(validationRegex);
    }

    @Override
    public QuestionType getQuestionType()
    {
        return Type.Text;
    }
}
