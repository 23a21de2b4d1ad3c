/*
 * Contract for stopping a medication by identifier, with success, failure to stop, or an error
 * message reported through the nested callback.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases;

public interface StopMedicationUseCase {

    interface StopMedicationCallback {

        void medicationSuccessfullyStopped();

        void medicationCouldNotBeStopped();

        void errorWhileStoppingMedication(String errorMessage);
    }

    void stopMedication(final String medicationId, final StopMedicationCallback callback);
}
