/*
 * Outcome callback shared by add and edit, reporting success, plain failure, or failure with an
 * error message.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases;

public interface AddOrEditMedicationCallback {

    void medicationSuccessfullyAddedOrEdited();

    void medicationCouldNotBeAddedOrEdited();

    void errorWhileAddingOrEditingMedication(String errorMessage);
}
