/*
 * Contract for recording a PRN medication activity for the medication with the given identifier.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases;

public interface TakePrnMedicationActivityUseCase {
    void takePrnMedicationActivity(String medicationId, MedicationActivityInteractionCallback medicationActivityInteractionCallback);
}
