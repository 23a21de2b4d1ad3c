/*
 * Drives the active-medication list through three use cases and the message builder, and reports
 * every result to the stored view, so setView must come before any other call. Loading treats an
 * empty list the same as the use case's no-medications callback and shows the builder's empty
 * message. Stop and delete follow one pattern: on success a message is shown and viewStarting runs
 * again, so the list drops the changed medication. A refusal shows the builder's own message, and
 * an error passes the use case's text through unchanged.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationLists.activeMedications;

import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.DeleteMedicationUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.GetMedicationsUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.StopMedicationUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MessageBuilder;

import java.util.List;

/**
 * Loads the medications that are taken now; stopping or deleting one reloads the list.
 */
public class ActiveMedicationsPresenter implements ActiveMedicationsMVP.Presenter {

    private ActiveMedicationsMVP.View view;

    private GetMedicationsUseCase getMedicationsUseCase;
    private StopMedicationUseCase stopMedicationUseCase;
    private DeleteMedicationUseCase deleteMedicationUseCase;
    private MessageBuilder messageBuilder;

    public ActiveMedicationsPresenter(GetMedicationsUseCase getMedicationsUseCase,
                                      StopMedicationUseCase stopMedicationUseCase,
                                      DeleteMedicationUseCase deleteMedicationUseCase,
                                      MessageBuilder messageBuilder) {
        this.getMedicationsUseCase = getMedicationsUseCase;
        this.stopMedicationUseCase = stopMedicationUseCase;
        this.deleteMedicationUseCase = deleteMedicationUseCase;
        this.messageBuilder = messageBuilder;
    }

    @Override
    public void setView(ActiveMedicationsMVP.View view) {
        this.view = view;
    }

    @Override
    public void viewStarting() {
        // Two paths lead to the empty state: the use case may call noMedicationsAvailable or
        // return an empty list. Both give the same message, so the view cannot tell them apart.
        getMedicationsUseCase.getActiveMedications(new GetMedicationsUseCase.FilteredDisplayableMedicationsCallback() {
            @Override
            public void filteredDisplayableMedications(List<DisplayableMedication> displayableMedications) {
                if (displayableMedications.isEmpty()) {
                    view.noDataToDisplay(messageBuilder.noMedicationsAvailable());
                } else {
                    view.displayMedications(displayableMedications);
                }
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
    public void stopMedication(String medicationId) {
        stopMedicationUseCase.stopMedication(medicationId, new StopMedicationUseCase.StopMedicationCallback() {
            @Override
            public void medicationSuccessfullyStopped() {
                view.successfullyInteractWithData(messageBuilder.successfullyStoppedMedication());
                // Reloading after success drops the stopped medication from the active list; the
                // view's loading bar stays on until this reload answers.
                viewStarting();
            }

            @Override
            public void medicationCouldNotBeStopped() {
                // A refusal from the use case gets the builder's text, and no reload happens, so
                // the list stays as it was.
                view.errorWithData(messageBuilder.couldNotStopMedication());
            }

            @Override
            public void errorWhileStoppingMedication(String errorMessage) {
                // The use case's error text reaches the view unchanged, with no reload.
                view.errorWithData(errorMessage);
            }
        });
    }

    @Override
    public void deleteMedication(String medicationId) {
        deleteMedicationUseCase.deleteMedication(medicationId, new DeleteMedicationUseCase.DeleteMedicationCallback() {
            @Override
            public void medicationSuccessfullyDeleted() {
                view.successfullyInteractWithData(messageBuilder.successfullyDeletedMedication());
                // The same reload as after a stop, so the deleted row disappears.
                viewStarting();
            }

            @Override
            public void medicationCouldNotBeDeleted() {
                // As with a refused stop, the list is not reloaded.
                view.errorWithData(messageBuilder.couldNotDeleteMedication());
            }

            @Override
            public void errorWhileDeletingMedication(String errorMessage) {
                view.errorWithData(errorMessage);
            }
        });
    }
}
