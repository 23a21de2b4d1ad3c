/*
 * An active step with the default timer turned off; no layout class is set here, so
 * getStepLayoutClass stays null until setStepLayoutClass is called.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step;

import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;

/**
 * A timed hole peg step, shown by HolePegLeftHandLineStepLayout.
 */
public class HolePegLeftHandLineStep extends ActiveStep
{
    public HolePegLeftHandLineStep(String identifier, String title, String text)
    {
        super(identifier, title, text);
        setShouldShowDefaultTimer(false);
    }
}
