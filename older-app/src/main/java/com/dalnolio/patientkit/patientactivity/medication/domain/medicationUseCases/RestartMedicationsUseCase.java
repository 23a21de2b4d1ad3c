/*
 * Contract for restarting a medication by identifier, with success, failure to restart, or an
 * error message reported through the nested callback.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases;

public interface RestartMedicationsUseCase {

    interface RestartMedicationCallback {

        void medicationSuccessfullyRestarted();

        void medicationCouldNotBeRestarted();

        void errorWhileRestartingMedication(String errorMessage);
    }

    void restartMedication(final String medicationId, final RestartMedicationCallback callback);
}
