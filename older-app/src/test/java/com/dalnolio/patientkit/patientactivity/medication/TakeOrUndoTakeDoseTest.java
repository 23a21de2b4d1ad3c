/*
 * Tests TakeOrUndoTakeMedicationActivityUseCaseImpl with no Android runner, against an in-memory
 * interactor. DoseStore hands out copies when loading and replaces its stored entry only on save,
 * so a changed consumed flag shows up only if the use case actually saved it. Everything here runs
 * synchronously, so each Outcome already holds its result when the use-case call returns.
 */
package com.dalnolio.patientkit.patientactivity.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnolio.patientkit.patientactivity.medication.data.interactors.MedicationActivitiesInteractor;
import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;
import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationActivity;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.MedicationActivityInteractionCallback;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.TakeOrUndoTakeMedicationActivityUseCaseImpl;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/** A scheduled dose taken, then the taking undone: the stored dose follows both. */
public class TakeOrUndoTakeDoseTest {

    /** Keeps doses as a server would: a load gives copies, a save replaces the stored one. */
    static class DoseStore implements MedicationActivitiesInteractor {
        /**
         * Kept in insertion order; the tests read doses back by index.
         */
        final List<MedicationActivity> stored = new ArrayList<>();

        @Override
        public void getMedicationActivities(Date startRange, Date endRange, GetMedicationActivityCallback callback) {
            // Copies, so that a change the use case makes to a loaded dose reaches the store only
            // through a save.
            List<MedicationActivity> copies = new ArrayList<>();
            for (MedicationActivity dose : stored) {
                copies.add(copy(dose, dose.isConsumed()));
            }
            // An empty store reports that no data is available rather than loading an empty list.
            if (copies.isEmpty()) {
                callback.noMedicationActivityDataAvailable();
            } else {
                callback.medicationActivitiesLoaded(copies);
            }
        }

        @Override
        public void getMoreDates(Date startRange, Date endRange, boolean futureDateSearch, GetMedicationActivityCallback callback) {
            // The range and the search direction are ignored; every call loads the whole store.
            getMedicationActivities(startRange, endRange, callback);
        }

        @Override
        public void takeOrUndoTakeMedicationActivity(MedicationActivity medicationActivity, TakeMedicationActivityCallback callback) {
            // Matches by identifier and replaces the stored entry with a copy of what was passed;
            // an identifier not in the store takes the could-not-be-taken callback.
            for (int i = 0; i < stored.size(); i++) {
                if (stored.get(i).getIdentifier().equals(medicationActivity.getIdentifier())) {
                    stored.set(i, copy(medicationActivity, medicationActivity.isConsumed()));
                    callback.medicationActivityTaken();
                    return;
                }
            }
            callback.medicationActivityCouldNotBeTaken();
        }

        @Override
        public void takePrnMedicationActivity(MedicationActivity medicationActivity, TakeMedicationActivityCallback callback) {
            // Appended as passed, without a copy.
            stored.add(medicationActivity);
            callback.medicationActivityTaken();
        }

        /**
         * Keeps the identifier, flags, dose, medication and quantity, takes consumed from its
         * argument, and puts the same fixed timestamp string in all three time fields.
         */
        static MedicationActivity copy(MedicationActivity dose, boolean consumed) {
            return new MedicationActivity(dose.getIdentifier(), dose.isActive(), dose.isAmended(), "2024-03-04T09:00:00",
                    consumed, "2024-03-04T09:00:00", dose.getDoseQuantity(), dose.getDoseUnit(), dose.getMedication(),
                    dose.isNotified(), dose.getQuantity(), "2024-03-04T09:00:00");
        }
    }

    /**
     * Records which of the three callbacks ran last, as text the tests compare against.
     */
    static class Outcome implements MedicationActivityInteractionCallback {
        String result;

        @Override
        public void successfullyInteractWithMediationActivity() {
            result = "done";
        }

        @Override
        public void unsuccessfullyInteractWithMedicationActivity() {
            result = "not done";
        }

        @Override
        public void medicationActivityInteractionError(String errorMessage) {
            result = "error " + errorMessage;
        }
    }

    private static MedicationActivity dose(String identifier) {
        // The dose is active, not amended, not consumed and not notified, with one tablet of the
        // default medication.
        return new MedicationActivity(identifier, true, false, "2024-03-04T09:00:00", false, "2024-03-04T09:00:00",
                1, "tablet(s)", Medication.defaultMedication(), false, 1, "2024-03-04T09:00:00");
    }

    @Test
    public void aDoseTakenThenUndoneIsNotConsumedAgain() {
        DoseStore store = new DoseStore();
        store.stored.add(dose("a1"));
        store.stored.add(dose("a2"));
        // The window runs from the epoch up to now, wide enough to cover any dose.
        Date from = new Date(0), to = new Date();

        Outcome take = new Outcome();
        new TakeOrUndoTakeMedicationActivityUseCaseImpl(store).takeMedicationActivity(from, to, "a2", take);
        assertEquals("done", take.result);
        // Only index 1, which is a2, is changed; a1 stays untaken.
        assertTrue(store.stored.get(1).isConsumed());
        assertFalse(store.stored.get(0).isConsumed());

        Outcome undo = new Outcome();
        new TakeOrUndoTakeMedicationActivityUseCaseImpl(store).undoTakeMedicationActivity(from, to, "a2", undo);
        assertEquals("done", undo.result);
        // The undo saves the same dose with consumed back at false.
        assertFalse(store.stored.get(1).isConsumed());
    }

    @Test
    public void aDoseOutsideTheLoadedRangeIsNotTaken() {
        DoseStore store = new DoseStore();
        store.stored.add(dose("a1"));

        Outcome take = new Outcome();
        // No stored dose has the identifier b7, so the take fails and the stored dose is left as
        // it was.
        new TakeOrUndoTakeMedicationActivityUseCaseImpl(store).takeMedicationActivity(new Date(0), new Date(), "b7", take);
        assertEquals("not done", take.result);
        assertFalse(store.stored.get(0).isConsumed());
    }
}
