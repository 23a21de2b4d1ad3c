/*
 * Callback for medication write actions, with separate outcomes for success, a not-found or
 * rejected activity, and an error message.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases;

public interface MedicationActivityInteractionCallback {
    void successfullyInteractWithMediationActivity();
    void unsuccessfullyInteractWithMedicationActivity();
    void medicationActivityInteractionError(String error);
}
