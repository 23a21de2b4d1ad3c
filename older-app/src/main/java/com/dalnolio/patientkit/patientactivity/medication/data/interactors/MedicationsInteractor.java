/*
 * Declares the asynchronous contract for listing a user's medications and for stopping,
 * restarting, deleting, adding and editing one. Each operation answers through a callback, and
 * both callback kinds inherit a single error method that carries a readable message.
 */
package com.dalnolio.patientkit.patientactivity.medication.data.interactors;

import android.support.annotation.NonNull;

import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;

import java.util.List;

/**
 * Interface for Medications class
 */
public interface MedicationsInteractor {
    interface MedicationsBaseCallback {
        void medicationError(String errorMessage);
    }

    interface GetMedicationsCallback extends MedicationsBaseCallback {
        void medicationsLoaded(List<Medication> medications);
        void noMedicationDataAvailable();
    }

    /**
     * Keeps a request the service answered but declined (unsuccessfulCall) apart from one that
     * failed outright (medicationError).
     */
    interface MedicationInteractionCallback extends MedicationsBaseCallback {
        void successfulCall();
        void unsuccessfulCall();
    }

    void getAllMedications(@NonNull GetMedicationsCallback getMedicationsCallback);

    /**
     * Stop, restart and delete identify the medication by id, while add and edit pass the whole
     * object.
     */
    void stopMedication(@NonNull String medicationId, MedicationInteractionCallback medicationInteractionCallback);

    void restartMedication(@NonNull String medicationId, MedicationInteractionCallback medicationInteractionCallback);

    void deleteMedication(@NonNull String medicationId, MedicationInteractionCallback medicationInteractionCallback);

    void addMedication(@NonNull Medication medication, MedicationInteractionCallback medicationInteractionCallback);

    void editMedication(@NonNull Medication medication, MedicationInteractionCallback medicationInteractionCallback);
}
