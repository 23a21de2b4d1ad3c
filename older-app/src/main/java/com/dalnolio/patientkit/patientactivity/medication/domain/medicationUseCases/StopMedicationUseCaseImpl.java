/*
 * Stops a medication by identifier in two steps: it loads every medication through
 * MedicationsInteractor, then asks the interactor to stop each one whose identifier equals the
 * requested one. Outcomes from both steps are mapped onto StopMedicationCallback. An empty store
 * or a missing match is reported as medicationCouldNotBeStopped, and errors are forwarded with
 * their message.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases;

import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationsInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;

import java.util.List;

public class StopMedicationUseCaseImpl implements StopMedicationUseCase {

    private MedicationsInteractor medicationsInteractor;

    public StopMedicationUseCaseImpl(MedicationsInteractor medicationsInteractor) {
        this.medicationsInteractor = medicationsInteractor;
    }

    @Override
    public void stopMedication(final String medicationId, final StopMedicationCallback callback) {
        medicationsInteractor.getAllMedications(new MedicationsInteractor.GetMedicationsCallback() {
            @Override
            public void medicationsLoaded(List<Medication> medications) {
                boolean foundOne = false;
                for (Medication medication : medications) {
                    // Every match triggers its own stop call and callback, so duplicate
                    // identifiers produce several outcome calls. Each stored identifier must be
                    // non-null for equals.
                    if (medication.getIdentifier().equals(medicationId)) {
                        foundOne = true;
                        stopThisMedication(medication, callback);
                    }
                }
                // This failure is reported only when no identifier matched; otherwise the outcome
                // comes from stopThisMedication.
                if (!foundOne) {
                    callback.medicationCouldNotBeStopped();
                }
            }


            @Override
            public void noMedicationDataAvailable() {
                callback.medicationCouldNotBeStopped();
            }


            @Override
            public void medicationError(String error) {
                callback.errorWhileStoppingMedication(error);
            }

        });
    }

    /**
     * Sends the matched medication's identifier to the interactor and maps error, success and
     * failure one to one onto the stop callback.
     */
    private void stopThisMedication(Medication medicationToStop, final StopMedicationCallback callback) {
        medicationsInteractor.stopMedication(medicationToStop.getIdentifier(), new MedicationsInteractor.MedicationInteractionCallback() {
            @Override
            public void medicationError(String error) {
                callback.errorWhileStoppingMedication(error);
            }

            @Override
            public void successfulCall() {
                callback.medicationSuccessfullyStopped();
            }

            @Override
            public void unsuccessfulCall() {
                callback.medicationCouldNotBeStopped();
            }

        });
    }

}
