package com.welrira.research;

/**
 * Immutable pair of two values of unrelated types.
 */
public class Pair<Value1, Value2> {
    public final Value1 first;

    public final Value2 second;

    public Pair(Value1 first, Value2 second) {
        this.first = first;
        this.second = second;
    }
}
