/*
 * Records which parts of the signature are required and gives the date pattern to use. Both flags
 * stay false until set.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.model;

import java.io.Serializable;

/**
 * What the consent signature asks for: the signer's name and a drawn signature, and the format of its date.
 */
public class ConsentSignature implements Serializable {
    /**
     * A SimpleDateFormat pattern, in which Z writes the zone as an offset such as +0100.
     */
    private static final String SIGNATURE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private boolean requiresName;
    private boolean requiresSignatureImage;

    public void setRequiresName(boolean requiresName) {
        this.requiresName = requiresName;
    }

    public void setRequiresSignatureImage(boolean requiresSignatureImage) {
        this.requiresSignatureImage = requiresSignatureImage;
    }

    public String getSignatureDateFormatString() {
        return SIGNATURE_DATE_FORMAT;
    }
}
