/*
 * Carries the fields of the user consent PUT request (names, sharing level, the consent's update
 * time and hdi) and turns them into a Gson JsonObject under fixed key names. ConsentLevel is the
 * sharing choice that comes from the consent task, and its toString gives the value sent to the
 * server.
 */
package com.dalnolio.patientkit.onboarding.consent;

import com.google.gson.JsonObject;

/**
 * Model of user consent put method.
 */
public class UserConsentModel {

    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String CONSENT_LEVEL = "consentLevel";
    private static final String CONSENT_UPDATED_DATETIME = "consentUpdatedDatetime";
    private static final String HDI = "hdi";

    ConsentLevel consentLevel;
    String firstName;
    String lastName;
    String consentUpdatedDatetime;
    String hdi;

    /**
     * Each constant's wire value is the same text as its name, for example EXPORT_FOR_CLINICIANS.
     */
    public enum ConsentLevel {
        EXPORT_FOR_CLINICIANS("EXPORT_FOR_CLINICIANS"),
        EXPORT_FOR_3RD_PARTIES("EXPORT_FOR_3RD_PARTIES");

        private String value;

        ConsentLevel(String value) {
            this.value = value;
        }

        /**
         * Compares the text case-sensitively against the wire value.
         */
        public boolean equalsName(String name) {
            return value.equals(name);
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public UserConsentModel(ConsentLevel consentLevel, String firstName, String lastName,
                     String consentUpdatedDatetime, String hdi) {
        this.consentLevel = consentLevel;
        this.firstName = firstName;
        this.lastName = lastName;
        this.consentUpdatedDatetime = consentUpdatedDatetime;
        this.hdi = hdi;
    }

    /**
     * consentLevel must be non-null, because its toString is called directly; for example,
     * EXPORT_FOR_3RD_PARTIES becomes "consentLevel": "EXPORT_FOR_3RD_PARTIES".
     */
    public JsonObject toJsonObject() {
        JsonObject obj = new JsonObject();
        obj.addProperty(FIRST_NAME, firstName);
        obj.addProperty(LAST_NAME, lastName);
        obj.addProperty(CONSENT_LEVEL, consentLevel.toString());
        obj.addProperty(CONSENT_UPDATED_DATETIME, consentUpdatedDatetime);
        obj.addProperty(HDI, hdi);
        return obj;
    }
}
