/*
 * Deletes a medication by identifier in two steps: it first loads every medication through
 * MedicationsInteractor, then asks the interactor to delete each one whose identifier matches.
 * Results from both steps are mapped onto DeleteMedicationCallback. An empty store or a missing
 * match is reported as medicationCouldNotBeDeleted, and errors are forwarded with their message.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases;

import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationsInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;

import java.util.List;

public class DeleteMedicationUseCaseImpl implements DeleteMedicationUseCase {

    private MedicationsInteractor medicationsInteractor;

    public DeleteMedicationUseCaseImpl(MedicationsInteractor medicationsInteractor) {
        this.medicationsInteractor = medicationsInteractor;
    }

    @Override
    public void deleteMedication(final String medicationId, final DeleteMedicationCallback callback) {
        medicationsInteractor.getAllMedications(new MedicationsInteractor.GetMedicationsCallback() {
            @Override
            public void medicationsLoaded(List<Medication> medications) {
                boolean foundOne = false;
                // Each match starts its own delete and gets its own callback, so duplicate
                // identifiers lead to several outcome calls. Every stored identifier must be
                // non-null for the equals call.
                for (Medication medication : medications) {
                    if (medication.getIdentifier().equals(medicationId)) {
                        foundOne = true;
                        deleteThisMedication(medication, callback);
                    }
                }
                // This failure is reported only when no identifier matched; when there is a match,
                // the outcome comes from deleteThisMedication instead.
                if (!foundOne) {
                    callback.medicationCouldNotBeDeleted();
                }
            }


            @Override
            public void noMedicationDataAvailable() {
                callback.medicationCouldNotBeDeleted();
            }


            @Override
            public void medicationError(String error) {
                callback.errorWhileDeletingMedication(error);
            }

        });
    }

    /**
     * Passes the identifier of the found medication to the interactor and maps its success,
     * failure and error results one to one onto the delete callback.
     */
    private void deleteThisMedication(Medication medicationToDelete, final DeleteMedicationCallback callback) {
        medicationsInteractor.deleteMedication(medicationToDelete.getIdentifier(), new MedicationsInteractor.MedicationInteractionCallback() {
            @Override
            public void successfulCall() {
                callback.medicationSuccessfullyDeleted();
            }

            @Override
            public void unsuccessfulCall() {
                callback.medicationCouldNotBeDeleted();
            }

            @Override
            public void medicationError(String error) {
                callback.errorWhileDeletingMedication(error);
            }
        });
    }


}
