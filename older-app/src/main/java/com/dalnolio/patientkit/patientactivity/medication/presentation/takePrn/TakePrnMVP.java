/*
 * Declares the as-needed dose screen's contract. After setView and viewStarting, the presenter is
 * told each selection and the final take request. It answers with a list, an empty message, an
 * error or the taken message.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.takePrn;

import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;

import java.util.List;

/**
 * Contract between the screen for taking an as-needed (PRN) dose and its presenter.
 */
public interface TakePrnMVP {

    interface View {

        void displayPrnMedications(List<DisplayableMedication> medications);

        void noDataToDisplay(String noMedicationsMessage);

        void errorWithData(String errorMessage);

        void prnMedicationTaken(String successMessage);
    }

    interface Presenter {

        void setView(TakePrnMVP.View view);

        void viewStarting();

        void medicationSelected(String medicationId);

        void takePrnMedication();
    }
}
