/*
 * Declares the two sides of the single-medication screen: the presenter is given a view and then
 * asked to load one identifier. It answers through one of the view's three calls: a medication,
 * nothing to show, or an error message.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationInfo;

import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;

/**
 * Contract between the screen showing one medication and its presenter.
 */
public interface MedicationInfoMVP {

    interface View {

        void displayMedication(DisplayableMedication medication);

        void noDataToDisplay();

        void errorWithData(String errorMessage);
    }

    interface Presenter {

        void setView(MedicationInfoMVP.View view);

        void viewStarting(String medicationId);
    }
}
