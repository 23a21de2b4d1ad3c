/*
 * Describes a date question by its style, its default and its optional bounds; isAnswerValid
 * checks a picked date against those bounds. The default date is only stored, and nothing here
 * checks it against the range.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.answerformat;

import java.util.Date;

/**
 * A question answered by a date and/or time between an optional minimum and maximum.
 */
public class DateAnswerFormat extends AnswerFormat
{
    private DateAnswerStyle style;
    private Date defaultDate;
    private Date minimumDate;
    private Date maximumDate;

    DateAnswerFormat()
    {
    }

    public DateAnswerFormat(DateAnswerStyle style, Date defaultDate, Date minimumDate, Date maximumDate)
    {
        this.style = style;
        this.defaultDate = defaultDate;
        this.minimumDate = minimumDate;
        this.maximumDate = maximumDate;
    }

    public DateAnswerStyle getStyle()
    {
        return style;
    }

    public Date getDefaultDate()
    {
        return defaultDate;
    }

    public Date getMinimumDate()
    {
        return minimumDate;
    }

    public Date getMaximumDate()
    {
        return maximumDate;
    }

    /**
     * False for no date or a date outside the range.
     */
    public boolean isAnswerValid(Date date)
    {
        if (date == null)
        {
            return false;
        }
        // Both bounds are inclusive and a null bound is open. With a maximum at noon, noon itself
        // passes and one millisecond later fails, since Date compares to the millisecond.
        if (minimumDate != null && date.before(minimumDate))
        {
            return false;
        }
        return maximumDate == null || !date.after(maximumDate);
    }

    @Override
    public QuestionType getQuestionType()
    {
        return Type.Date;
    }
}
