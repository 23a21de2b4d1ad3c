/*
 * An active step that hides the default timer; its layout class is left null until one is given
 * through setStepLayoutClass.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step;

import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;

/**
 * A timed hole peg step, shown by HolePegLeftHandStepLayout.
 */
public class HolePegLeftHandStep extends ActiveStep
{
    public HolePegLeftHandStep(String identifier, String title, String text)
    {
        super(identifier, title, text);
        setShouldShowDefaultTimer(false);
    }
}
