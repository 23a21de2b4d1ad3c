/*
 * Marks one scheduled medication activity as consumed or not consumed. It loads the activities for
 * a date range, finds the one with the given identifier, sets its consumed flag and hands it back
 * to the interactor to save. Both public methods store their arguments in fields and then run the
 * same two-step chain: updateMedicationActivity loads and edits, and saveUpdatedMedicationActivity
 * saves. The anonymous callbacks read callback and takeMedication from those fields when they
 * fire, so they see whatever the most recent take or undo call stored.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases;

import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationActivitiesInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationActivity;

import java.util.Date;
import java.util.List;

public class TakeOrUndoTakeMedicationActivityUseCaseImpl implements TakeOrUndoTakeMedicationActivityUseCase {

    private MedicationActivitiesInteractor medicationsActivityInteractor;
    /**
     * True for take and false for undo; this value is copied onto the found activity's consumed
     * flag.
     */
    private boolean takeMedication = false;
    private Date fromDate, toDate;
    private MedicationActivityInteractionCallback callback;

    public TakeOrUndoTakeMedicationActivityUseCaseImpl(MedicationActivitiesInteractor medicationsActivityInteractor) {
        this.medicationsActivityInteractor = medicationsActivityInteractor;
    }

    @Override
    public void takeMedicationActivity(Date fromDate, Date toDate, String medicationActivityId, final MedicationActivityInteractionCallback medicationActivityInteractionCallback) {
        this.callback = medicationActivityInteractionCallback;
        this.fromDate = fromDate;
        this.toDate = toDate;
        takeMedication = true;
        updateMedicationActivity(medicationActivityId);
    }

    @Override
    public void undoTakeMedicationActivity(Date fromDate, Date toDate, String medicationActivityId, MedicationActivityInteractionCallback medicationActivityInteractionCallback) {
        this.callback = medicationActivityInteractionCallback;
        this.fromDate = fromDate;
        this.toDate = toDate;
        takeMedication = false;
        updateMedicationActivity(medicationActivityId);
    }

    private void updateMedicationActivity(final String medicationActivityId) {
        medicationsActivityInteractor.getMedicationActivities(fromDate, toDate, new MedicationActivitiesInteractor.GetMedicationActivityCallback() {
            @Override
            public void medicationActivitiesLoaded(List<MedicationActivity> medicationActivities) {
                boolean activityFound = false;
                // Placeholder only: it is replaced when a match is found and is never saved
                // otherwise.
                MedicationActivity foundMedicationActivity = new MedicationActivity();
                for (MedicationActivity medicationActivity : medicationActivities) {
                    if (medicationActivity.getIdentifier().equals(medicationActivityId)) {
                        activityFound = true;
                        medicationActivity.setConsumed(takeMedication);
                        foundMedicationActivity = medicationActivity;
                        // Only the first activity with a matching identifier is changed.
                        break;
                    }
                }
                // An identifier not present in the loaded range is reported as unsuccessful, not
                // as an error.
                if (!activityFound) {
                    callback.unsuccessfullyInteractWithMedicationActivity();
                } else {
                    saveUpdatedMedicationActivity(foundMedicationActivity);
                }
            }

            @Override
            public void noMedicationActivityDataAvailable() {
                // An empty range means the activity cannot be found, so this case is also reported
                // as unsuccessful.
                callback.unsuccessfullyInteractWithMedicationActivity();
            }

            @Override
            public void medicationActivityError(String error) {
                callback.medicationActivityInteractionError(error);
            }
        });
    }

    private void saveUpdatedMedicationActivity(MedicationActivity medicationActivity) {
        // Take and undo are saved through the same interactor method; the new consumed value
        // travels on the activity itself.
        medicationsActivityInteractor.takeOrUndoTakeMedicationActivity(medicationActivity, new MedicationActivitiesInteractor.TakeMedicationActivityCallback() {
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
