/*
 * Keeps the identifier of the last selected medication between the view's selection and take
 * calls, and records a dose of it through the take use case. The load forwards results as they
 * come: the use case's list goes straight to the view, and its no-medications callback becomes the
 * builder's empty message. Taking without a selection stops early with the builder's
 * select-a-medication error and makes no use-case call. All answers go to the view stored by
 * setView.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.takePrn;

import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.MedicationActivityInteractionCallback;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.TakePrnMedicationActivityUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.GetMedicationsUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MessageBuilder;

import java.util.List;

/**
 * Lists the active as-needed medications and records a dose of the one selected, taken now.
 */
public class TakePrnPresenter implements TakePrnMVP.Presenter {

    private TakePrnMVP.View view;

    private GetMedicationsUseCase getMedicationsUseCase;
    private TakePrnMedicationActivityUseCase takePrnMedicationActivityUseCase;
    private MessageBuilder messageBuilder;

    /**
     * Null until the view reports a click, and never cleared, so it stays set across later loads
     * and repeated takes.
     */
    private String selectedMedicationId;

    public TakePrnPresenter(GetMedicationsUseCase getMedicationsUseCase,
                            TakePrnMedicationActivityUseCase takePrnMedicationActivityUseCase,
                            MessageBuilder messageBuilder) {
        this.getMedicationsUseCase = getMedicationsUseCase;
        this.takePrnMedicationActivityUseCase = takePrnMedicationActivityUseCase;
        this.messageBuilder = messageBuilder;
    }

    @Override
    public void setView(TakePrnMVP.View view) {
        this.view = view;
    }

    @Override
    public void viewStarting() {
        getMedicationsUseCase.getActivePRNMedications(new GetMedicationsUseCase.FilteredDisplayableMedicationsCallback() {
            @Override
            public void filteredDisplayableMedications(List<DisplayableMedication> displayableMedications) {
                view.displayPrnMedications(displayableMedications);
            }

            @Override
            public void noMedicationsAvailable() {
                view.noDataToDisplay(messageBuilder.noMedicationsAvailable());
            }

            @Override
            public void filterMedicationsError(String errorMessage) {
                view.errorWithData(errorMessage);
            }
        });
    }

    @Override
    public void medicationSelected(String medicationId) {
        this.selectedMedicationId = medicationId;
    }

    @Override
    public void takePrnMedication() {
        // Null means no radio button has been clicked yet; the early error lets the view hide its
        // loading bar.
        if (selectedMedicationId == null) {
            view.errorWithData(messageBuilder.selectPrnMedicationError());
            return;
        }
        // Three outcomes: success hands the builder's success text to the view, which closes the
        // screen; a refusal uses the builder's failure text; an error passes the use case's own
        // text through.
        takePrnMedicationActivityUseCase.takePrnMedicationActivity(selectedMedicationId, new MedicationActivityInteractionCallback() {
            @Override
            public void successfullyInteractWithMediationActivity() {
                view.prnMedicationTaken(messageBuilder.successfullyTakePrnMedication());
            }

            @Override
            public void unsuccessfullyInteractWithMedicationActivity() {
                view.errorWithData(messageBuilder.unsuccessfullyTakePrnMedication());
            }

            @Override
            public void medicationActivityInteractionError(String error) {
                view.errorWithData(error);
            }
        });
    }
}
