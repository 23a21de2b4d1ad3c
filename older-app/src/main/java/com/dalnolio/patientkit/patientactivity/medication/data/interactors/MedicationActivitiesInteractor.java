/*
 * Declares the asynchronous contract for two jobs: loading medication activities over a date
 * range, extending that range, and marking an activity as taken, undone or taken as needed.
 * Results come back through callbacks rather than return values. Both callback kinds inherit one
 * error method that carries a readable message.
 */
package com.dalnolio.patientkit.patientactivity.medication.data.interactors;

import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationActivity;

import java.util.Date;
import java.util.List;

/**
 * Interface for Medication Activities
 */
public interface MedicationActivitiesInteractor {
    /**
     * Shared by both callback kinds so one error path can serve loading and taking alike.
     */
    interface MedicationsActivityBaseCallback {
        void medicationActivityError(String errorMessage);
    }

    interface GetMedicationActivityCallback extends MedicationsActivityBaseCallback {

        void medicationActivitiesLoaded(List<MedicationActivity> medicationActivities);
        void noMedicationActivityDataAvailable();
    }

    /**
     * Reports the outcome of a take or undo request, and keeps a request the service answered but
     * declined (medicationActivityCouldNotBeTaken) apart from one that failed outright
     * (medicationActivityError).
     */
    interface TakeMedicationActivityCallback extends MedicationsActivityBaseCallback {

        void medicationActivityTaken();
        void medicationActivityCouldNotBeTaken();
    }

    void getMedicationActivities(Date startRange, Date endRange, GetMedicationActivityCallback getMedicationActivityCallback);

    void getMoreDates(Date startRange, Date endRange, boolean futureDateSearch, GetMedicationActivityCallback getMedicationActivityCallback);

    void takeOrUndoTakeMedicationActivity(MedicationActivity medicationActivity,TakeMedicationActivityCallback getMedicationActivityCallback);

    void takePrnMedicationActivity(MedicationActivity medicationActivity,TakeMedicationActivityCallback getMedicationActivityCallback);
}
