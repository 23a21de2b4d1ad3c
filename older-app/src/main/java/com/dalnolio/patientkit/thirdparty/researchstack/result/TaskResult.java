/*
 * Gathers the step results of one task by step identifier, keeping the order in which they were
 * first stored. The start date is set when the task result is made, and the end date is left unset
 * here.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.result;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The step results of a task, by step identifier.
 */
public class TaskResult extends Result
{
    private Map<String, StepResult> results = new LinkedHashMap<>();

    public TaskResult(String identifier)
    {
        super(identifier);
        setStartDate(new Date());
    }

    public Map<String, StepResult> getResults()
    {
        return results;
    }

    public StepResult getStepResult(String identifier)
    {
        return results.get(identifier);
    }

    public void setStepResultForStepIdentifier(String identifier, StepResult stepResult)
    {
        // Storing a second result under the same identifier replaces the first but keeps the
        // original position in the map.
        results.put(identifier, stepResult);
    }
}
