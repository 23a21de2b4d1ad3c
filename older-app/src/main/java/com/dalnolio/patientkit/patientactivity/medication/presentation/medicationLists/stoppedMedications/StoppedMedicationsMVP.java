/*
 * Declares how the stopped-medication list and its presenter talk. The presenter is given a view
 * and then asked to load, restart or delete. Each answer comes back as one of the view's four
 * calls: rows, an empty message, an error or a success message.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationLists.stoppedMedications;

import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;

import java.util.List;

/**
 * Contract between the list of stopped medications and its presenter.
 */
public interface StoppedMedicationsMVP {

    interface View {

        void displayMedications(List<DisplayableMedication> medications);

        void noDataToDisplay(String noMedicationsMessage);

        void errorWithData(String errorMessage);

        void successfullyInteractWithData(String successMessage);
    }

    interface Presenter {

        void setView(StoppedMedicationsMVP.View view);

        void viewStarting();

        void restartMedication(String medicationId);

        void deleteMedication(String medicationId);
    }
}
