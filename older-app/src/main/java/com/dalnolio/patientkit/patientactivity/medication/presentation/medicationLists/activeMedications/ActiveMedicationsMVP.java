/*
 * Declares how the active-medication list and its presenter talk. The presenter is given a view
 * and then asked to load, stop or delete. Each answer comes back as one of the view's four calls:
 * rows, an empty message, an error or a success message.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationLists.activeMedications;

import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;

import java.util.List;

/**
 * Contract between the list of active medications and its presenter.
 */
public interface ActiveMedicationsMVP {

    interface View {

        void displayMedications(List<DisplayableMedication> medications);

        void noDataToDisplay(String noMedicationsMessage);

        void errorWithData(String errorMessage);

        void successfullyInteractWithData(String successMessage);
    }

    interface Presenter {

        void setView(ActiveMedicationsMVP.View view);

        void viewStarting();

        void stopMedication(String medicationId);

        void deleteMedication(String medicationId);
    }
}
