/*
 * A question step that groups other question steps on one screen. The title and text come from the
 * constructor. It has no answer format of its own unless one is set.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A step that asks several questions on one screen.
 */
public class FormStep extends QuestionStep
{
    private List<QuestionStep> formSteps = new ArrayList<>();

    FormStep()
    {
    }

    public FormStep(String identifier, String title, String text)
    {
        super(identifier, title);
        setText(text);
    }

    public FormStep(String identifier, String title, String text, List<QuestionStep> formSteps)
    {
        this(identifier, title, text);
        // Keeps the given list itself, so later changes to that list change the form.
        this.formSteps = formSteps;
    }

    public List<QuestionStep> getFormSteps()
    {
        return formSteps;
    }

    public void setFormSteps(List<QuestionStep> formSteps)
    {
        this.formSteps = formSteps;
    }

    public void setFormSteps(QuestionStep... formSteps)
    {
        // Copied into a new ArrayList because Arrays.asList returns a fixed-size list, which keeps
        // the form's list growable afterwards.
        setFormSteps(new ArrayList<>(Arrays.asList(formSteps)));
    }
}
