/*
 * An active step whose default timer is switched off; no layout is fixed here, so
 * getStepLayoutClass returns null until setStepLayoutClass runs.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step;

import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;

/**
 * A timed hole peg step, shown by HolePegRightHandLineStepLayout.
 */
public class HolePegRightHandLineStep extends ActiveStep
{
    public HolePegRightHandLineStep(String identifier, String title, String text)
    {
        super(identifier, title, text);
        setShouldShowDefaultTimer(false);
    }
}
