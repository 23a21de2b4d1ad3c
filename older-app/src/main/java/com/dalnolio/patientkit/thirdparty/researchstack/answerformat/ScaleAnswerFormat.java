/*
 * Holds the setup for a scale question: an ordered array of choices, an optional default choice,
 * four label strings for the ends of the scale, and flags for showing numbers, text or a
 * temperature view. Constructors copy the given choices into a private array, and getChoices hands
 * out another copy. Both index methods find a choice by comparing values in array order, and
 * getQuestionType reports the Scale type.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.answerformat;

import com.dalnolio.patientkit.thirdparty.researchstack.model.Choice;

import java.util.List;

/**
 * Scale questions allow the investigator to customize the appearance of a linear or discretized
 * visual analog scale answer format. In addition to a set of discrete choices, you can choose
 * whether to show the value as a text or number, and set the labels used to indicate a minimum and
 * maximum rating.
 */

public class ScaleAnswerFormat extends AnswerFormat {

    private String upperLeftNumber;
    private String upperRightNumber;
    private String downLeftString;
    private String downRightString;

    /**
     * Ordered choices; a choice's position in this array is what the two index methods return. The
     * package-private constructor leaves this null.
     */
    private Choice[] choices;
    private Choice   defaultChoice;
    private ChoiceAnswerStyle answerStyle;
    /**
     * Both display flags start true, so numbers and text both show unless turned off.
     */
    private boolean showNumberValues = true;
    private boolean showTextValues   = true;
    private boolean temperatureView;

    ScaleAnswerFormat() {
        super();
    }

    public ScaleAnswerFormat(Choice defaultChoice, List<Choice> choices) {
        this.answerStyle = answerStyle;
        // The list is copied into a new array, so later changes to the caller's list do not reach
        // this format.
        this.choices = choices.toArray(new Choice[0]);
        this.defaultChoice = defaultChoice;
    }

    public ScaleAnswerFormat(Choice defaultChoice, Choice... choices) {
        this.answerStyle = answerStyle;
        // Cloning the varargs array stops a caller who keeps that array from changing the stored
        // choices later.
        this.choices = choices.clone();
        this.defaultChoice = defaultChoice;
    }

    /**
     * Returns -1 when there is no default; otherwise it returns the position of the first choice
     * whose value equals the default's value. With values a, b, c and default b this gives 1, and
     * if nothing matches the loop runs out and returns 3, the array length.
     */
    public int defaultChoiceIndex() {
        if (defaultChoice == null) return -1;

        int index = 0;
        for (Choice choice : this.choices) {
            if (choice.getValue().equals(this.defaultChoice.getValue()))
                break;
            index++;
        }
        return index;
    }

    /**
     * Searches by value in the same way for any given choice: null gives -1, and a value missing
     * from the array gives choices.length.
     */
    public int choiceIndex(Choice choice) {
        if (choice == null) return -1;

        int index = 0;
        for (Choice ch : this.choices) {
            if (choice.getValue().equals(ch.getValue()))
                break;
            index++;
        }
        return index;
    }

    public void setDownLeftString(String downLeftString) {
        this.downLeftString = downLeftString;
    }
    public void setUpperLeftNumber(String upperLeftNumber) {
        this.upperLeftNumber = upperLeftNumber;
    }
    public void setDownRightString(String downRightString) {
        this.downRightString = downRightString;
    }
    public void setUpperRightNumber(String upperRightNumber) {
        this.upperRightNumber = upperRightNumber;
    }

    public ChoiceAnswerStyle getAnswerStyle() {
        return answerStyle;
    }

    public String getDownLeftString() {
        return downLeftString;
    }

    public String getUpperLeftNumber() {
        return upperLeftNumber;
    }

    public String getDownRightString() {
        return downRightString;
    }

    public String getUpperRightNumber() {
        return upperRightNumber;
    }

    public void showNumberValues(boolean showNumberValues) {
        this.showNumberValues = showNumberValues;
    }
    public boolean isShowingNumberValues() {
        return showNumberValues;
    }

    public void showTextValues(boolean showTextValues) {
        this.showTextValues = showTextValues;
    }
    public boolean isShowingTextValues() {
        return showTextValues;
    }

    public boolean isTemperatureView() {
        return temperatureView;
    }
    public void setTemperatureView(boolean temperatureView) {
        this.temperatureView = temperatureView;
    }

    @Override
    public QuestionType getQuestionType() {
        return Type.Scale;
    }

    /**
     * Returns a shallow copy, so callers cannot reorder or replace the stored choices.
     */
    public Choice[] getChoices() {
        return choices.clone();
    }

    public Choice getDefaultChoice() {
        return defaultChoice;
    }
}
