package com.dalnolio.patientkit.thirdparty.researchstack.model;

import java.io.Serializable;

/**
 * One answer of a choice question: the text shown and the value recorded.
 */
public class Choice<T> implements Serializable {
    private final String text;
    private final T value;

    public Choice(String text, T value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public T getValue() {
        return value;
    }
}
