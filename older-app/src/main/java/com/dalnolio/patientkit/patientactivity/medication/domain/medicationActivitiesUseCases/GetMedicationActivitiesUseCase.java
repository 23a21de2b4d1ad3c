/*
 * Declares the read side for medication activities: two calls report dose adherence over a date
 * range, and one reports a single day's activities. Each answers asynchronously through a
 * callback, which also has the no-data and error outcomes shared through the base callback
 * interface.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases;

import com.dalnolio.patientkit.patientactivity.medication.domain.models.DailyMedicationActivities;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.MedicationAdherence;

import java.util.Date;

public interface GetMedicationActivitiesUseCase {

    void getAllMedicationAdherenceBetweenDates(Date fromDate, Date toDate, GetMedicationActivitiesAdherenceCallback getMedicationActivitiesCallback);

    /**
     * Adds a checkEndDate flag, which the implementation passes unchanged to the interactor's
     * getMoreDates when it fetches the extended range.
     */
    void getAllMedicationAdherenceWithExtraDates(Date fromDate, Date toDate, boolean checkEndDate, GetMedicationActivitiesAdherenceCallback getMedicationActivitiesCallback);

    void getMedicationActivitiesForOneDay(Date activityDate, Date fromDate, Date toDate, GetMedicationActivitiesCallback getActivityExtraDateCallback);

    interface GetMedicationActivitiesCallback extends BaseGetMedicationActivitiesCallback {
        void medicationActivities(DailyMedicationActivities dailyMedicationActivities);
    }

    interface GetMedicationActivitiesAdherenceCallback extends BaseGetMedicationActivitiesCallback {
        void medicationActivitiesAdherence(MedicationAdherence medicationAdherence);
    }

    interface BaseGetMedicationActivitiesCallback {
        void noMedicationActivitiesData();
        void medicationActivitiesError(String error);
    }
}
