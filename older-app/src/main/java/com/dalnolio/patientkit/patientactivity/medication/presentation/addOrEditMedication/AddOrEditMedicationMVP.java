/*
 * Declares the contract between the add-or-edit medication screen and its presenter. The View side
 * exposes setters and show or hide calls for the form's fields, dialogs and progress. The
 * Presenter side receives user edits as events, plus start(isEditing) and stop() lifecycle calls.
 * The activity in this package uses a fragment as the View and calls its saveMedication from the
 * toolbar.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication;

import com.dalnolio.patientkit.patientactivity.medication.data.models.MedicationFrequencyTimes;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public interface AddOrEditMedicationMVP {

    interface View {

        void setPresenter(Presenter presenter);

        void setToolbarTitle(String title);

        void setMedicationName(String name);

        void setDefaultDoseQuantity(double defaultDoseQuantity);

        void selectDefaultDoseUnit(int unitPosition);

        /**
         * Dose quantity and unit position arrive here as Strings, whereas setDefaultDoseQuantity
         * and selectDefaultDoseUnit take a double and an int.
         */
        void selectFrequencyTimeDoseAndUnit(String frequencyTimeQuantity, String unitPosition, String time, int index);

        void updateFrequencyDoseAndUnitInDialog(String frequencyQuantity, String unit, int index);

        void displayColourPickerDialog(String colourKey);

        void displayDaysForTakingMedication(String dayList);

        void selectSpecificDays();

        void selectSpecificDays(String dayList);

        void selectIntervalDays();

        void selectIntervalDays(int intervalDaysPosition);

        void clearDaysForTakingMedication();

        void showDaysView();

        void hideDaysView();

        void displayMedicationNote(String note);

        void setMedicationStartDateText(String startDate);

        void setMedicationEndDateText(String endDate);

        void setMedicationStartDateDialog(Calendar now);

        /**
         * Takes the start date as well as the current calendar, unlike the start-date dialog.
         */
        void setMedicationEndDateDialog(Calendar now, Date startDate);

        void displayProgress();

        void hideProgress();

        void showErrorMessage(String title, String message);

        void saveMedication();

        void medicationSuccessfullySaved(String medicationName);

        void displayNumberOfTimesPerDay(int numberOfTimes);

        void displayMedicationColour(String colourKey);

        void displayAllMedicationFrequencies(List<MedicationFrequencyTimes> mMedicationFrequencyTimes);

        void displayLayoutsForNonPrnMedication();

        void hideLayoutsForPrnMedication();

        void displayMedicationFrequency(int frequency);

        void cannotEditNameField();

        void stopScheduleFrequencySelection();
    }

    interface Presenter {

        void start(boolean isEditing);

        void selectMedicationColour();

        void medicationDefaultDoseQuantityChanged(double defaultDoseQuantity);

        void medicationDefaultDoseUnitChanged(int newPosition);

        void setMedicationNote(String newMedicationNote);

        void frequencyTimesPerDayUpdated(int numberOfTimesPerDay);

        void medicationColourSelected(String newMedicationColour);

        void changingDaysRequested();

        void specificDaysSelected(String specificDays);

        void intervalDaysSelected(String intervalDays);

        void newStartDateSelected(Date newStartDate);

        void newEndDateSelected(Date newEndDate);

        void saveExtraNotes(String notes);

        void medicationNameChanged(String newMedicationName);

        void newMedicationFrequencySelected(int newFrequency);

        void frequencyTimeSelectedToEdit(int index);

        /**
         * This call and the two frequency dose callbacks below carry no index; in this group, only
         * frequencyTimeSelectedToEdit takes an index.
         */
        void frequencyTimeUpdated(Date newFrequencyTime);

        /**
         * Takes a boxed Double, so null can be passed, unlike the primitive double of
         * medicationDefaultDoseQuantityChanged.
         */
        void medicationFrequencyDoseQuantityChanged(Double newFrequencyDoseQuantity);

        void medicationFrequencyDoseUnitChanged(int newUnitPosition);

        void saveMedication();

        void stop();
    }
}
