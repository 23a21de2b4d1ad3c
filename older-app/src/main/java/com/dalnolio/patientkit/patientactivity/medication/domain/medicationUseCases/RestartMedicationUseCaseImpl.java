/*
 * Restarts a medication by identifier in two steps: it loads every medication through
 * MedicationsInteractor, then asks the interactor to restart each one whose identifier equals the
 * requested one. Outcomes from both steps are mapped onto RestartMedicationCallback. An empty
 * store or a missing match is reported as medicationCouldNotBeRestarted, and errors are forwarded
 * with their message.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases;

import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationsInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;

import java.util.List;

public class RestartMedicationUseCaseImpl implements RestartMedicationsUseCase {

    private MedicationsInteractor medicationsInteractor;

    public RestartMedicationUseCaseImpl(MedicationsInteractor medicationsInteractor) {
        this.medicationsInteractor = medicationsInteractor;
    }


    @Override
    public void restartMedication(final String medicationId, final RestartMedicationCallback callback) {
        medicationsInteractor.getAllMedications(new MedicationsInteractor.GetMedicationsCallback() {
            @Override
            public void medicationsLoaded(List<Medication> medications) {
                boolean foundOne = false;
                for (Medication medication : medications) {
                    // Every match triggers its own restart call and callback, so duplicate
                    // identifiers produce several outcome calls. Each stored identifier must be
                    // non-null for equals.
                    if (medication.getIdentifier().equals(medicationId)) {
                        foundOne = true;
                        restartThisMedication(medication, callback);
                    }
                }
                // This failure is reported only when no identifier matched; otherwise the outcome
                // comes from restartThisMedication.
                if (!foundOne) {
                    callback.medicationCouldNotBeRestarted();
                }
            }


            @Override
            public void noMedicationDataAvailable() {
                callback.medicationCouldNotBeRestarted();
            }


            @Override
            public void medicationError(String error) {
                callback.errorWhileRestartingMedication(error);
            }

        });
    }

    /**
     * Sends the matched medication's identifier to the interactor and maps success, failure and
     * error one to one onto the restart callback.
     */
    private void restartThisMedication(Medication medicationToRestart, final RestartMedicationCallback callback) {
        medicationsInteractor.restartMedication(medicationToRestart.getIdentifier(), new MedicationsInteractor.MedicationInteractionCallback() {
            @Override
            public void successfulCall() {
                callback.medicationSuccessfullyRestarted();
            }

            @Override
            public void unsuccessfulCall() {
                callback.medicationCouldNotBeRestarted();
            }


            @Override
            public void medicationError(String error) {
                callback.errorWhileRestartingMedication(error);
            }
        });
    }

}
