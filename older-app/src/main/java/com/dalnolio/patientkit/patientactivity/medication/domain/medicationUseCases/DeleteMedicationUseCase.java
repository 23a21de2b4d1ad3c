/*
 * Contract for deleting a medication by identifier, reporting success, failure to delete, or an
 * error message through the nested callback.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases;

public interface DeleteMedicationUseCase {

    interface DeleteMedicationCallback {

        void medicationSuccessfullyDeleted();

        void medicationCouldNotBeDeleted();

        void errorWhileDeletingMedication(String errorMessage);
    }

    void deleteMedication(String medicationId, DeleteMedicationCallback callback);
}
