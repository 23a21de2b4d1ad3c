/*
 * Declares the contract between the medication tracker screen and its presenter. The screen issues
 * commands through Presenter, and the presenter reports results, empty states, errors and
 * adherence figures back through View.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities;

import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationActivity;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.MedicationAdherence;

import java.util.Date;
import java.util.List;

public interface MedicationActivitiesMVP {

    /**
     * Rendering callbacks the presenter calls on the screen. Each one replaces whatever state the
     * screen was showing before.
     */
    interface View {

        void displayMedicationActivitiesForDay(List<MedicationActivity> medicationActivities);

        /**
         * The int is a 0–100 value for the progress bar, and the string is the text shown beside
         * it.
         */
        void setMedicationAdherenceProgressForToday(int completionPercentage, String completionPercentageFormatted);

        void displayMedicalAdherenceCompleteForDay();

        void hideMedicalAdherenceCompleteForDay();

        void noDataToDisplay(String noMedicationsMessage);

        void errorWithData(String errorMessage);

        void successfullyInteractWithData(String successMessage);

        void displayMedicationAdherenceForWeeksOnDisplay(MedicationAdherence medicationAdherence);
    }

    /**
     * The screen calls setView before any other method, then calls viewStarting to begin loading.
     */
    interface Presenter {

        void setView(MedicationActivitiesMVP.View view);

        void viewStarting();

        void newDateOnDisplay(Date date);

        void takeMedicationActivity(String medicationActivityId);

        void undoTakeMedicationActivity(String medicationActivityId);

        void stopMedication(String medicationId);

        void deleteMedication(String medicationId);

        void getMedicationActivities(Date startDate, Date endDate);

        void reachedEndOfHistoryDates(Date earliestDateOfHistoryWeeks);

        void reachedEndOfFutureDates(Date latestDateOfFutureWeeks);
    }
}
