/*
 * Contract for adding a medication, with the outcome reported through AddOrEditMedicationCallback.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases;

import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;

public interface AddMedicationUseCase {

    void addMedication(Medication medicationToAdd, AddOrEditMedicationCallback callback);
}
