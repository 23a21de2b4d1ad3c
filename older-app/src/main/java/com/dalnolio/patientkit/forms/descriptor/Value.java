/*
 * Wraps one value, possibly null, that can be replaced later; form cells hand a row's new value to
 * the row in this wrapper.
 */
package com.dalnolio.patientkit.forms.descriptor;

/**
 * The value a form row holds.
 */
public class Value<T> {
    private T value;

    public Value(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
