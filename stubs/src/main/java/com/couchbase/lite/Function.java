// Stand-in for Couchbase Lite for Android's Function (not served): the count aggregate.
package com.couchbase.lite;

import java.util.Map;

public final class Function {
    private Function() {}

    public static Expression count(Expression expression) {
        return new Aggregate(expression);
    }

    /** Counts the matching rows for which the expression has a value. */
    static final class Aggregate extends Expression {
        private final Expression counted;

        Aggregate(Expression counted) {
            this.counted = counted;
        }

        @Override
        Object evaluate(Map<String, Object> document) {
            return counted.evaluate(document) != null ? 1L : 0L;
        }
    }
}
