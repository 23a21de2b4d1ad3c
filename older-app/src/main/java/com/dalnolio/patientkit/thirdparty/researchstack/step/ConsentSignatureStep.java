/*
 * A consent step that holds two settings: a date format string and an int for the positive button
 * text. Both stay unset, null and 0, until their setters run.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.step;

/**
 * The step where the patient signs the consent; the signing date is written in the given format.
 */
public class ConsentSignatureStep extends Step {
    private String signatureDateFormat;
    /**
     * An int rather than a String, unlike the button labels kept by the other steps; it stays 0
     * until setPositiveButtonText is called.
     */
    private int positiveButtonText;

    public ConsentSignatureStep(String identifier) {
        super(identifier);
    }

    public String getSignatureDateFormat() {
        return signatureDateFormat;
    }

    public void setSignatureDateFormat(String signatureDateFormat) {
        this.signatureDateFormat = signatureDateFormat;
    }

    public int getPositiveButtonText() {
        return positiveButtonText;
    }

    public void setPositiveButtonText(int positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }
}
