/*
 * Declares the medication queries: filtered lists of displayable medications, a single medication
 * for editing, and helpers that turn frequency values into schedule text.
 */
package com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases;

import com.dalnolio.patientkit.patientactivity.medication.data.models.Medication;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;

import java.util.List;

public interface GetMedicationsUseCase {

    /**
     * Shared failure paths: no stored or matching medications, or an error message from loading.
     */
    interface BaseFilteredMedicationsCallback {

        void noMedicationsAvailable();

        void filterMedicationsError(String errorMessage);
    }

    interface FilteredDisplayableMedicationsCallback extends BaseFilteredMedicationsCallback {

        void filteredDisplayableMedications(List<DisplayableMedication> displayableMedications);
    }

    /**
     * Used when raw Medication objects are needed instead of display models, as when editing.
     */
    interface FilteredMedicationsCallback extends BaseFilteredMedicationsCallback {

        void filteredMedications(List<Medication> medications);
    }

    void getActiveMedications(FilteredDisplayableMedicationsCallback callback);

    void getStoppedMedications(FilteredDisplayableMedicationsCallback callback);

    void getActivePRNMedications(FilteredDisplayableMedicationsCallback callback);

    void getOneMedication(String medicationId, FilteredDisplayableMedicationsCallback callback);

    void getMedicationToEdit(String medicationId, FilteredMedicationsCallback filteredMedicationsCallback);

    /**
     * Both helpers are public so schedule text can also be built outside the list queries.
     */
    String getSpecificDays(String frequencyValue);

    String getScheduledDaysForDaysInterval(String daysInterval);
}
