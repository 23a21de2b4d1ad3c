package com.dalnolio.patientkit.thirdparty.researchstack.step;

import java.io.Serializable;

/**
 * One screen of a task: its identifier, title and text, whether it may be skipped, the title of the screen
 * (a string resource) and the layout that shows it (null: the task screen's own).
 */
public class Step implements Serializable {
    private final String identifier;
    private String title;
    private String text;
    private boolean optional = true;
    private int stepTitle;
    private Class stepLayoutClass;

    public Step(String identifier) {
        this.identifier = identifier;
    }

    public Step(String identifier, String title) {
        this.identifier = identifier;
        this.title = title;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public int getStepTitle() {
        return stepTitle;
    }

    public void setStepTitle(int stepTitle) {
        this.stepTitle = stepTitle;
    }

    public Class getStepLayoutClass() {
        return stepLayoutClass;
    }

    public void setStepLayoutClass(Class stepLayoutClass) {
        this.stepLayoutClass = stepLayoutClass;
    }
}
