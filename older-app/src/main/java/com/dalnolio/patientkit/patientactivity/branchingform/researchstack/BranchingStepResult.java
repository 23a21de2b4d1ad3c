/*
 * A step result that takes over another result's start date, end date and nested results. It also
 * carries a separate identifier supplied by the caller, which the branching form screen sets to a
 * form or question identifier.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.researchstack;

import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;

public class BranchingStepResult extends StepResult {
    private String stepIdentifier;

    public BranchingStepResult(String formId, Step step, StepResult stepResult) {
        super(step);

        setStartDate(stepResult.getStartDate());
        setEndDate(stepResult.getEndDate());
        setResults(stepResult.getResults());
        stepIdentifier = formId;
    }

    public String getStepIdentifier() {
        return stepIdentifier;
    }
}
