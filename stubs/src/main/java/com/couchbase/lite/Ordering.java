// Stand-in for Couchbase Lite for Android's Ordering (not served): sorts by a property.
package com.couchbase.lite;

public class Ordering {
    final Expression expression;
    boolean descending;

    private Ordering(Expression expression) {
        this.expression = expression;
    }

    public static Ordering property(String path) {
        return new Ordering(Expression.property(path));
    }

    public Ordering ascending() {
        descending = false;
        return this;
    }

    public Ordering descending() {
        descending = true;
        return this;
    }
}
