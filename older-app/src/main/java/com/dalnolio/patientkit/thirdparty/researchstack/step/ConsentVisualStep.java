/*
 * A consent step for one section, with its position (sectionNumber of sectionCount) fixed at
 * construction. The section itself and the next-button label are set afterwards. Both stay null
 * until then.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step;

import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.ConsentVisualStepLayout;

import com.dalnolio.patientkit.thirdparty.researchstack.model.ConsentSection;

/**
 * A step that shows one section of a consent document, with its own label on the next button.
 */
public class ConsentVisualStep extends Step {
    /**
     * Both numbers are final and have no getters in this class; they can only be supplied through
     * the constructor.
     */
    private final int sectionNumber;
    private final int sectionCount;
    private ConsentSection section;
    private String nextButtonString;

    public ConsentVisualStep(String identifier, int sectionNumber, int sectionCount) {
        super(identifier);
        this.sectionNumber = sectionNumber;
        this.sectionCount = sectionCount;
    }

    public ConsentSection getSection() {
        return section;
    }

    public void setSection(ConsentSection section) {
        this.section = section;
    }

    public String getNextButtonString() {
        return nextButtonString;
    }

    public void setNextButtonString(String nextButtonString) {
        this.nextButtonString = nextButtonString;
    }

    /**
     * Fixed to ConsentVisualStepLayout, so a class passed to setStepLayoutClass has no effect on
     * this step's layout.
     */
    @Override
    public Class getStepLayoutClass() {
        return ConsentVisualStepLayout.class;
    }
}
