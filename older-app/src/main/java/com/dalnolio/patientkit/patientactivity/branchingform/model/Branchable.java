package com.dalnolio.patientkit.patientactivity.branchingform.model;

/**
 * Interface for anything that can 'branch' to a new page dependent on a condition
 */
public interface Branchable {

    /**
     * May be null when the item has no branch rule.
     */
    BranchingConfiguration getBranchingConfiguration();
}
