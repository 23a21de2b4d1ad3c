/*
 * Sets up the Tower of Hanoi step with the number of disks given at construction. It shows no
 * default timer, is required and always uses TowerOfHanoiStepLayout as its layout.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step;

import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.TowerOfHanoiStepLayout;

/**
 * The Tower of Hanoi puzzle with its number of disks.
 */
public class TowerOfHanoiStep extends ActiveStep
{
    private int numberOfDisks;

    public TowerOfHanoiStep(String identifier, int numberOfDisks)
    {
        super(identifier);
        // Stored as given, with no range check and no setter, so the disk count cannot change
        // after construction.
        this.numberOfDisks = numberOfDisks;
        setShouldShowDefaultTimer(false);
        setOptional(false);
    }

    public int getNumberOfDisks()
    {
        return numberOfDisks;
    }

    @Override
    public Class getStepLayoutClass()
    {
        return TowerOfHanoiStepLayout.class;
    }
}
