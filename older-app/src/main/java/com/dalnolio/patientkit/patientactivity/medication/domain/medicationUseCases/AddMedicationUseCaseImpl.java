/*
 * Adds a medication by handing it to MedicationsInteractor.addMedication and translating the
 * interactor's three outcomes onto the shared AddOrEditMedicationCallback.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases;

import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationsInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;

public class AddMedicationUseCaseImpl implements AddMedicationUseCase {

    private MedicationsInteractor medicationsInteractor;

    public AddMedicationUseCaseImpl(MedicationsInteractor medicationsInteractor) {
        this.medicationsInteractor = medicationsInteractor;
    }

    @Override
    public void addMedication(Medication medicationToAdd, AddOrEditMedicationCallback callback) {
        // The medication is passed on unchanged. Success maps to
        // medicationSuccessfullyAddedOrEdited, an unsuccessful call maps to
        // medicationCouldNotBeAddedOrEdited, and an error message is forwarded as is, so callers
        // use one callback type for both add and edit.
        medicationsInteractor.addMedication(medicationToAdd, new MedicationsInteractor.MedicationInteractionCallback() {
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
