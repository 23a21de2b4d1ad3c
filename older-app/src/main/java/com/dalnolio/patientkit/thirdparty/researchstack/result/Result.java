package com.dalnolio.patientkit.thirdparty.researchstack.result;

import java.io.Serializable;
import java.util.Date;

/**
 * A result of a task or step: its identifier and when it started and ended.
 */
public class Result implements Serializable {
    private final String identifier;
    private Date startDate;
    private Date endDate;

    public Result(String identifier) {
        this.identifier = identifier;
        this.startDate = new Date();
    }

    public String getIdentifier() {
        return identifier;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
