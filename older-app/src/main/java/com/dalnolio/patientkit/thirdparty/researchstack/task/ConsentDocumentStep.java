/*
 * Step holding the consent document's HTML and a confirmation message, both set after
 * construction, and shown with ConsentVisualStepLayout.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.task;

import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.ConsentVisualStepLayout;

/**
 * The step that shows the whole consent document (HTML) to review and agree to.
 */
public class ConsentDocumentStep extends Step {
    private String confirmMessage;
    /**
     * Null until setConsentHTML is called.
     */
    private String consentHTML;

    public ConsentDocumentStep(String identifier) {
        super(identifier);
    }

    public String getConfirmMessage() {
        return confirmMessage;
    }

    public void setConfirmMessage(String confirmMessage) {
        this.confirmMessage = confirmMessage;
    }

    public String getConsentHTML() {
        return consentHTML;
    }

    public void setConsentHTML(String consentHTML) {
        this.consentHTML = consentHTML;
    }

    /**
     * ViewTaskActivity builds this layout by reflection through a public Context constructor, so
     * that constructor must exist.
     */
    @Override
    public Class getStepLayoutClass() {
        return ConsentVisualStepLayout.class;
    }
}
