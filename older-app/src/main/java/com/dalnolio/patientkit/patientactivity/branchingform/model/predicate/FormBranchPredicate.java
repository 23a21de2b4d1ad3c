/*
 * A contract for a serializable condition that inspects a task result and returns true or false.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.model.predicate;

import android.support.annotation.NonNull;

import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;

import java.io.Serializable;

public interface FormBranchPredicate extends Serializable {

    boolean evaluate(@NonNull TaskResult result);
}
