/*
 * Decides a branch condition by comparing the set of recorded answers for one result key with a
 * parsed target set, using one of six operators. evaluate takes the answers from
 * getMatchingResults and the targets from the lazily parsed set, then delegates to the operator.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.model.predicate;

import android.support.annotation.NonNull;

import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;

import java.util.Collections;
import java.util.Set;

import java9.util.stream.StreamSupport;

public class ComparisonOperatorPredicate extends BasePredicate implements FormBranchPredicate {

    private ComparisonOperator mOperator;

    public ComparisonOperatorPredicate(@NonNull String resultKey,
                                       @NonNull final String targetValue,
                                       @NonNull final ComparisonOperator operator) {
        super(resultKey, targetValue);
        mOperator = operator;
    }

    @Override
    public boolean evaluate(@NonNull TaskResult result) {
        Set<String> matchingResults = getMatchingResults(mResultKey, result);
        return mOperator.evaluate(matchingResults, getTargetSet());
    }

    public enum ComparisonOperator {
        EQUALS,
        IN,
        NOT_EQUALS,
        NOT_IN,
        ALL_IN,
        NOT_ALL;

        boolean evaluate(Set<String> answers, Set<String> targets) {

            return evaluateOperator(this, answers, targets);
        }

        private static boolean evaluateOperator(ComparisonOperator operator, Set<String> answers, Set<String> targets) {

            // A null or empty set on either side makes every operator return false, including
            // NOT_EQUALS, NOT_IN and NOT_ALL, so an unanswered question fails every comparison.
            if (answers == null || targets == null || answers.isEmpty() || targets.isEmpty()) {
                return false;
            }

            // EQUALS and NOT_EQUALS look only at the first element that each set's iterator
            // yields.
            String answer = answers.iterator().next();
            String target = targets.iterator().next();

            switch (operator) {
                case EQUALS:
                    return answer.equals(target);
                case NOT_EQUALS:
                    return !answer.equals(target);
                case IN:
                    // Example: with answers {a} and targets {a, b}, IN is true and NOT_IN is
                    // false. ALL_IN is false because b is absent from the answers, so NOT_ALL is
                    // true.
                    return StreamSupport.stream(targets).anyMatch(answers::contains);
                case NOT_IN:
                    return StreamSupport.stream(targets).noneMatch(answers::contains);
                case ALL_IN:
                    return answers.containsAll(targets);
                case NOT_ALL:
                    return !answers.containsAll(targets);
            }

            return false;
        }
    }
}
