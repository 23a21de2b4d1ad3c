/*
 * Combines two comparison predicates with AND or OR. Both predicates are evaluated against the
 * same task result, and their booleans are then merged by the chosen operator.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.model.predicate;

import android.support.annotation.NonNull;

import com.dalnolio.patientkit.thirdparty.researchstack.result.TaskResult;

public class BinaryOperatorPredicate implements FormBranchPredicate {

    private final ComparisonOperatorPredicate mLeftPredicate;
    private final ComparisonOperatorPredicate mRightPredicate;
    private final BinaryOperator mOperator;

    public BinaryOperatorPredicate(@NonNull final ComparisonOperatorPredicate leftPredicate,
                            @NonNull final ComparisonOperatorPredicate rightPredicate,
                            @NonNull final BinaryOperator operator) {
        mLeftPredicate = leftPredicate;
        mRightPredicate = rightPredicate;
        mOperator = operator;
    }

    @Override
    public boolean evaluate(@NonNull TaskResult result) {

        // Both sides run before the operator is applied, so the right predicate is evaluated even
        // when the left one already decides the outcome.
        final boolean leftResult = mLeftPredicate.evaluate(result);
        final boolean rightResult = mRightPredicate.evaluate(result);

        return mOperator.evaluate(leftResult, rightResult);
    }

    public enum BinaryOperator {
        AND,
        OR;

        public boolean evaluate(boolean leftResult, boolean rightResult) {

            return evaluate(this, leftResult, rightResult);
        }

        /**
         * Example: with a left result of true and a right result of false, AND gives false and OR
         * gives true.
         */
        private static boolean evaluate(@NonNull BinaryOperator operator, boolean leftResult, boolean rightResult) {

            switch (operator) {
                case AND:
                    return leftResult && rightResult;
                case OR:
                    return leftResult || rightResult;
            }

            // Reached only if the switch matches no case, which the two constants always do.
            return false;
        }
    }
}
