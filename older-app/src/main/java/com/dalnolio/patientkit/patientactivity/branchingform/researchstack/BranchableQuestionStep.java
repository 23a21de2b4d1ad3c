/*
 * A question step that carries an optional branching configuration. BranchableOrderedTask reads
 * this configuration after the step is answered to choose the next page. A null configuration
 * leaves the step in plain ordered flow.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.researchstack;

import com.dalnolio.patientkit.patientactivity.branchingform.model.Branchable;
import com.dalnolio.patientkit.patientactivity.branchingform.model.BranchingConfiguration;
import com.dalnolio.patientkit.thirdparty.researchstack.step.QuestionStep;

public class BranchableQuestionStep extends QuestionStep implements Branchable {
    private BranchingConfiguration branchingConfiguration;

    public BranchableQuestionStep(String identifier) {
        super(identifier);
    }

    @Override
    public BranchingConfiguration getBranchingConfiguration() {
        return branchingConfiguration;
    }

    public void setBranchingConfiguration(BranchingConfiguration branchingConfiguration) {
        this.branchingConfiguration = branchingConfiguration;
    }
}
