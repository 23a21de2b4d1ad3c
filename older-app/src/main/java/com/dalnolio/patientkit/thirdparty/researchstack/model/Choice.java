/*
 * Pairs the text shown with a value of any type and an optional detail text, which the
 * two-argument constructor leaves null. Serializing a Choice also needs its value to be
 * serializable.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.model;

import java.io.Serializable;

/**
 * One answer a choice or scale question offers: the text shown and the value recorded.
 */
public class Choice<T> implements Serializable
{
    private String text;
    private T value;
    private String detailText;

    Choice()
    {
    }

    public Choice(String text, T value)
    {
        this(text, value, null);
    }

    public Choice(String text, T value, String detailText)
    {
        this.text = text;
        this.value = value;
        this.detailText = detailText;
    }

    public String getText()
    {
        return text;
    }

    public T getValue()
    {
        return value;
    }

    public String getDetailText()
    {
        return detailText;
    }
}
