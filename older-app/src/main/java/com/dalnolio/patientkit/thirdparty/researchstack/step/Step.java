/*
 * Base class of every step: an identifier, title and text, an optional flag that starts true, an
 * int step title, a layout class and an extra identifier. Subclasses either override
 * getStepLayoutClass to fix their layout or leave the field to setStepLayoutClass. Because the
 * class is Serializable, the whole step can be written out, including its layout Class, which is
 * itself serializable.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step;

import java.io.Serializable;

/**
 * One screen of a task: its identifier, the texts it shows, whether it may be skipped, and the
 * layout class that shows it.
 */
public class Step implements Serializable
{
    private String identifier;
    private String title;
    private String text;
    /**
     * Every step may be skipped unless a subclass or caller sets this to false, as most of the
     * required steps here do in their constructors.
     */
    private boolean optional = true;
    /**
     * An int kept separate from the String title; it stays 0 until setStepTitle runs.
     */
    private int stepTitle;
    private Class stepLayoutClass;
    private String extraIdentifier;

    /**
     * Protected, so only subclasses use it; the identifier stays null.
     */
    protected Step()
    {
    }

    public Step(String identifier)
    {
        this.identifier = identifier;
    }

    public Step(String identifier, String title, String text)
    {
        this.identifier = identifier;
        this.title = title;
        this.text = text;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public boolean isOptional()
    {
        return optional;
    }

    public void setOptional(boolean optional)
    {
        this.optional = optional;
    }

    public int getStepTitle()
    {
        return stepTitle;
    }

    public void setStepTitle(int stepTitle)
    {
        this.stepTitle = stepTitle;
    }

    public Class getStepLayoutClass()
    {
        return stepLayoutClass;
    }

    public void setStepLayoutClass(Class stepLayoutClass)
    {
        this.stepLayoutClass = stepLayoutClass;
    }

    /**
     * A second identifier the step carries for its caller, e.g. the id a branching form's question
     * is answered under.
     */
    public String getExtraIdentifier()
    {
        return extraIdentifier;
    }

    public void setExtraIdentifier(String extraIdentifier)
    {
        this.extraIdentifier = extraIdentifier;
    }
}
