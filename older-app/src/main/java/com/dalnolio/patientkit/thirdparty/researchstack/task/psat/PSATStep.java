/*
 * Configures the PSAT active step: series length, stimulus duration and the gap between stimuli,
 * held as plain properties. Both named constructors hide the default timer and make the step
 * required. The step is drawn by PSATStepLayout.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task.psat;

import com.dalnolio.patientkit.thirdparty.researchstack.step.active.ActiveStep;
import com.dalnolio.patientkit.thirdparty.researchstack.task.psat.ui.PSATStepLayout;

@SuppressWarnings({"WeakerAccess","unused"})
public class PSATStep extends ActiveStep {

    private int seriesLength;
    private float stimulusDuration;
    private float interStimulusDuration;

    // Package-private and skips commonInit, so an instance made this way keeps the ActiveStep
    // defaults for the timer and optional flags.
    PSATStep() {}

    public int getSeriesLength() {
        return seriesLength;
    }

    public void setSeriesLength(int seriesLength) {
        this.seriesLength = seriesLength;
    }

    public float getStimulusDuration() {
        return stimulusDuration;
    }

    public void setStimulusDuration(float stimulusDuration) {
        this.stimulusDuration = stimulusDuration;
    }

    public float getInterStimulusDuration() {
        return interStimulusDuration;
    }

    public void setInterStimulusDuration(float interStimulusDuration) {
        this.interStimulusDuration = interStimulusDuration;
    }

    public PSATStep(String identifier) {
        super(identifier);
        commonInit();
    }

    public PSATStep(String identifier, String title, String text) {
        super(identifier, title, text);
        commonInit();
    }

    // Shared by both public constructors so that every identified step gets the same timer and
    // required settings.
    private void commonInit() {
        setShouldShowDefaultTimer(false);
        setOptional(false);
    }

    @Override
    public Class getStepLayoutClass() {
        // The layout class that displays this step.
        return PSATStepLayout.class;
    }
}
