/*
 * Records a PRN dose in two steps. It first loads all medications from one interactor and finds
 * those whose identifier matches, then asks a second interactor to store a new activity built from
 * each match. Outcomes from both steps go to the same MedicationActivityInteractionCallback:
 * lookup failures arrive as unsuccessful or error, and the store result arrives as reported by
 * takePrnMedication.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases;

import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationActivitiesInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationsInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationActivity;

import java.util.List;

public class TakePrnMedicationActivityUseCaseImpl implements TakePrnMedicationActivityUseCase {

    private MedicationsInteractor medicationsInteractor;
    private MedicationActivitiesInteractor medicationActivitiesInteractor;

    public TakePrnMedicationActivityUseCaseImpl(MedicationsInteractor medicationsInteractor, MedicationActivitiesInteractor medicationActivitiesInteractor) {
        this.medicationsInteractor = medicationsInteractor;
        this.medicationActivitiesInteractor = medicationActivitiesInteractor;
    }

    @Override
    public void takePrnMedicationActivity(final String medicationId, final MedicationActivityInteractionCallback callback) {
        medicationsInteractor.getAllMedications(new MedicationsInteractor.GetMedicationsCallback() {
            @Override
            public void medicationsLoaded(List<Medication> medications) {
                boolean medicationFound = false;
                // The loop has no break, so each medication sharing the identifier starts its own
                // store request, and the callback can fire once per match.
                for (Medication medication : medications) {
                    if (medication.getIdentifier().equals(medicationId)) {
                        // The new activity wraps the matched medication; it is created here rather
                        // than looked up among existing activities.
                        MedicationActivity newMedicationActivity = new MedicationActivity(true, medication);
                        takePrnMedication(newMedicationActivity, callback);
                        medicationFound = true;
                    }
                }
                // When a match was found, the caller hears only from the store request, which
                // answers asynchronously.
                if (!medicationFound) {
                    callback.unsuccessfullyInteractWithMedicationActivity();
                }

            }

            @Override
            public void noMedicationDataAvailable() {
                // With no medications loaded the identifier cannot match, so this is reported as
                // unsuccessful.
                callback.unsuccessfullyInteractWithMedicationActivity();
            }

            @Override
            public void medicationError(String error) {
                callback.medicationActivityInteractionError(error);
            }
        });
    }

    private void takePrnMedication(MedicationActivity newMedicationActivity, final MedicationActivityInteractionCallback callback) {
        // Maps the interactor's taken, not-taken and error outcomes one-to-one onto the
        // interaction callback.
        medicationActivitiesInteractor.takePrnMedicationActivity(newMedicationActivity, new MedicationActivitiesInteractor.TakeMedicationActivityCallback() {
            @Override
            public void medicationActivityTaken() {
                callback.successfullyInteractWithMediationActivity();
            }

            @Override
            public void medicationActivityCouldNotBeTaken() {
                callback.unsuccessfullyInteractWithMedicationActivity();
            }

            @Override
            public void medicationActivityError(String error) {
                callback.medicationActivityInteractionError(error);
            }
        });
    }
}
