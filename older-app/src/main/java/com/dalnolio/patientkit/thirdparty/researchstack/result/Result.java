/*
 * Holds a result's identifier and its start and end times. The dates stay null until a setter or a
 * subclass constructor fills them, and subclasses choose which ones to set.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.result;

import java.io.Serializable;
import java.util.Date;

/**
 * What a step, recorder or task produced, with when it started and ended.
 */
public class Result implements Serializable
{
    private String identifier;
    private Date startDate;
    private Date endDate;

    /**
     * This package-private constructor takes no arguments and leaves the identifier null, so only
     * code in this package can build a result this way.
     */
    Result()
    {
    }

    public Result(String identifier)
    {
        this.identifier = identifier;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }
}
