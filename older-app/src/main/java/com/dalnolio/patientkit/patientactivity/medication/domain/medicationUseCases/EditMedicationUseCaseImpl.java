/*
 * Edits a medication by handing it to MedicationsInteractor.editMedication and translating the
 * interactor's three outcomes onto the shared AddOrEditMedicationCallback.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases;

import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationsInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;

public class EditMedicationUseCaseImpl implements EditMedicationUseCase {

    private MedicationsInteractor medicationsInteractor;

    public EditMedicationUseCaseImpl(MedicationsInteractor medicationsInteractor) {
        this.medicationsInteractor = medicationsInteractor;
    }

    @Override
    public void editMedication(Medication medicationToAdd, AddOrEditMedicationCallback callback) {
        // The medication is passed on unchanged. Success maps to
        // medicationSuccessfullyAddedOrEdited, an unsuccessful call maps to
        // medicationCouldNotBeAddedOrEdited, and an error message is forwarded as is, using the
        // same callbacks that adding does.
        medicationsInteractor.editMedication(medicationToAdd, new MedicationsInteractor.MedicationInteractionCallback() {
            @Override
            public void successfulCall() {
                callback.medicationSuccessfullyAddedOrEdited();
            }

            @Override
            public void unsuccessfulCall() {
                callback.medicationCouldNotBeAddedOrEdited();
            }

            @Override
            public void medicationError(String error) {
                callback.errorWhileAddingOrEditingMedication(error);
            }
        });
    }
}
