/*
 * Contract for editing an existing medication, reporting the outcome through
 * AddOrEditMedicationCallback.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases;

import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;

public interface EditMedicationUseCase {


    void editMedication(Medication medicationToAdd, AddOrEditMedicationCallback callback);

}
