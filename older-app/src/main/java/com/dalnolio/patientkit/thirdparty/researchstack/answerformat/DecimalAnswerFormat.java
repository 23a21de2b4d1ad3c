/*
 * Describes a numeric question by its range and an optional unit label. isAnswerValid checks typed
 * text against the range, and the unit plays no part in it. The package-private constructor leaves
 * both bounds at 0.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.answerformat;

/**
 * A question answered by a number between a minimum and a maximum.
 */
public class DecimalAnswerFormat extends AnswerFormat
{
    private float minValue;
    private float maxValue;
    private String unitString;

    DecimalAnswerFormat()
    {
    }

    public DecimalAnswerFormat(float minValue, float maxValue)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public float getMinValue()
    {
        return minValue;
    }

    public float getMaxValue()
    {
        return maxValue;
    }

    public String getUnitString()
    {
        return unitString;
    }

    public void setUnitString(String unitString)
    {
        this.unitString = unitString;
    }

    /**
     * False for empty input, input that is no number, or a number outside the range.
     */
    public boolean isAnswerValid(String text)
    {
        if (text == null || text.trim().isEmpty())
        {
            return false;
        }
        double value;
        try
        {
            // Surrounding spaces are trimmed before parsing, and the float bounds are widened to
            // double for an inclusive check. With a range of 0 to 10, " 7.5 " passes while "10.01"
            // and "abc" fail.
            value = Double.parseDouble(text.trim());
        }
        catch (NumberFormatException e)
        {
            return false;
        }
        return value >= minValue && value <= maxValue;
    }

    @Override
    public QuestionType getQuestionType()
    {
        return Type.Decimal;
    }
}
