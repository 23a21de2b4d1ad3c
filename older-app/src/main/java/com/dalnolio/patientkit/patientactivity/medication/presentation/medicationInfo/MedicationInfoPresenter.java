/*
 * Fetches one medication through the medication use case and forwards the outcome to the stored
 * view. setView must be called before viewStarting, because each callback reads the view field
 * when the result arrives. A found result reaches the view as the first element of the returned
 * list. The no-medications callback and an error map to the view's no-data and error calls, and
 * the error text is passed through unchanged.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationInfo;

import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.GetMedicationsUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;

import java.util.List;

/**
 * Loads one medication by its identifier for display.
 */
public class MedicationInfoPresenter implements MedicationInfoMVP.Presenter {

    private MedicationInfoMVP.View view;
    private GetMedicationsUseCase getMedicationsUseCase;

    public MedicationInfoPresenter(GetMedicationsUseCase getMedicationsUseCase) {
        this.getMedicationsUseCase = getMedicationsUseCase;
    }

    @Override
    public void setView(MedicationInfoMVP.View view) {
        this.view = view;
    }

    @Override
    public void viewStarting(String medicationId) {
        // The use case answers through the same list-shaped callback the list screens use, so the
        // single medication arrives inside a list.
        getMedicationsUseCase.getOneMedication(medicationId, new GetMedicationsUseCase.FilteredDisplayableMedicationsCallback() {
            @Override
            public void filteredDisplayableMedications(List<DisplayableMedication> displayableMedications) {
                view.displayMedication(displayableMedications.get(0));
            }

            @Override
            public void noMedicationsAvailable() {
                view.noDataToDisplay();
            }

            @Override
            public void filterMedicationsError(String errorMessage) {
                view.errorWithData(errorMessage);
            }
        });
    }
}
