package com.dalnolio.patientkit.thirdparty.researchstack.task.stroop;

import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.stroop.ui.StroopStepLayout;

/**
 * StroopStep displays the UI to start and stop collection of data during an {@link OrderedTask}
 */
public class StroopStep extends ActiveStep
{

    /**
     * Create StroopStep with empty title and text
     *
     * @param identifier unique identifier in a survey
     */
    public StroopStep(String identifier) {
        super(identifier);
        commonInit();
    }

    public StroopStep(String identifier, String title, String text) {
        super(identifier, title, text);
        commonInit();
    }

    private void commonInit() {
        // The default timer is hidden because the layout drives progress through its own question
        // flow.
        setShouldShowDefaultTimer(false);
        setOptional(false);
    }

    @Override
    public Class getStepLayoutClass()
    {
        return StroopStepLayout.class;
    }

    /**
     * Read by StroopStepLayout in initialize. With 0, the first flow event stops the step without
     * showing any question.
     */
    private int iNoOfQuestions = 0;
    StroopStep()
    {
        super();
    }
    public void setNoOfQuestions(int iNoOfQuestions)
    {
        this.iNoOfQuestions = iNoOfQuestions;
    }

    public int getNoOfQuestions()
    {
        return iNoOfQuestions;
    }

}
