/*
 * Drives the stopped-medication list through three use cases and the message builder, and reports
 * every result to the stored view, so setView must come before any other call. Loading treats an
 * empty list the same as the use case's no-medications callback and shows the builder's empty
 * message. Restart and delete follow one pattern: on success a message is shown and viewStarting
 * runs again, so the list drops the changed medication. A refusal shows the builder's own message,
 * and an error passes the use case's text through unchanged.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationLists.stoppedMedications;

import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.DeleteMedicationUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.GetMedicationsUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.RestartMedicationsUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DisplayableMedication;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MessageBuilder;

import java.util.List;

/**
 * Loads the stopped medications; restarting or deleting one reloads the list.
 */
public class StoppedMedicationPresenter implements StoppedMedicationsMVP.Presenter {

    private StoppedMedicationsMVP.View view;

    private GetMedicationsUseCase getMedicationsUseCase;
    private DeleteMedicationUseCase deleteMedicationUseCase;
    private RestartMedicationsUseCase restartMedicationsUseCase;
    private MessageBuilder messageBuilder;

    public StoppedMedicationPresenter(GetMedicationsUseCase getMedicationsUseCase,
                                      DeleteMedicationUseCase deleteMedicationUseCase,
                                      RestartMedicationsUseCase restartMedicationsUseCase,
                                      MessageBuilder messageBuilder) {
        this.getMedicationsUseCase = getMedicationsUseCase;
        this.deleteMedicationUseCase = deleteMedicationUseCase;
        this.restartMedicationsUseCase = restartMedicationsUseCase;
        this.messageBuilder = messageBuilder;
    }

    @Override
    public void setView(StoppedMedicationsMVP.View view) {
        this.view = view;
    }

    @Override
    public void viewStarting() {
        // Both an empty list and the noMedicationsAvailable callback lead to the same empty
        // message, so the view cannot tell them apart.
        getMedicationsUseCase.getStoppedMedications(new GetMedicationsUseCase.FilteredDisplayableMedicationsCallback() {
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
    public void restartMedication(String medicationId) {
        restartMedicationsUseCase.restartMedication(medicationId, new RestartMedicationsUseCase.RestartMedicationCallback() {
            @Override
            public void medicationSuccessfullyRestarted() {
                view.successfullyInteractWithData(messageBuilder.successfullyRestartedMedication());
                // A restarted medication leaves the stopped list, so the list is reloaded; the
                // view's loading bar stays on until this reload answers.
                viewStarting();
            }

            @Override
            public void medicationCouldNotBeRestarted() {
                // A refusal gets the builder's text, and no reload happens, so the row stays where
                // it was.
                view.errorWithData(messageBuilder.couldNotRestartMedication());
            }

            @Override
            public void errorWhileRestartingMedication(String errorMessage) {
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
                // The same reload as after a restart, so the deleted row disappears.
                viewStarting();
            }

            @Override
            public void medicationCouldNotBeDeleted() {
                // As with a refused restart, the list is not reloaded.
                view.errorWithData(messageBuilder.couldNotDeleteMedication());
            }

            @Override
            public void errorWhileDeletingMedication(String errorMessage) {
                view.errorWithData(errorMessage);
            }
        });
    }
}
