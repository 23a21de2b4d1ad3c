/*
 * Drives a medication-activities screen by turning view events into use-case calls and pushing
 * their results back to the view as adherence summaries, lists for one day and messages. It keeps
 * the date range of the weeks on display, the centred day and two list-end markers, and every
 * fetch reads them. Nothing is fetched until viewStarting is called; a range or day given earlier
 * is only stored and then replayed. Take, undo, stop and delete all end in a refetch with the
 * stored state, and callbacks use the view at once, so setView must come before any request.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities;

import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.GetMedicationActivitiesUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.MedicationActivityInteractionCallback;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationActivitiesUseCases.TakeOrUndoTakeMedicationActivityUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.DeleteMedicationUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.medicationUseCases.StopMedicationUseCase;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.DailyMedicationActivities;
import com.dalnolio.patientkit.patientactivity.medication.domain.models.MedicationAdherence;
import com.dalnolio.patientkit.patientactivity.medication.presentation.common.MessageBuilder;

import java.util.Date;

public class MedicationActivitiesPresenter implements MedicationActivitiesMVP.Presenter,
        MedicationActivityInteractionCallback {

    private MedicationActivitiesMVP.View view;
    /**
     * Gates fetching: once true, range and day changes fetch at once instead of only being stored.
     */
    private boolean viewStarted = false;

    private GetMedicationActivitiesUseCase getMedicationActivitiesUseCase;
    private StopMedicationUseCase stopMedicationUseCase;
    private DeleteMedicationUseCase deleteMedicationUseCase;
    private TakeOrUndoTakeMedicationActivityUseCase takeOrUndoTakeMedicationActivityUseCase;
    private MessageBuilder messageBuilder;

    /**
     * The day centred in the view; it is needed, together with the range, before a fetch for one
     * day runs.
     */
    private Date currentDateOnDisplay;
    /**
     * The from and to dates set by getMedicationActivities; the range fetch, the day fetch and
     * take/undo requests all read them.
     */
    private Date currentFromDate;
    private Date currentToDate;
    /**
     * One-shot markers set by the reachedEndOf methods and cleared by the next range fetch, which
     * then asks only for the new weeks.
     */
    private Date lastFutureDateOnDisplay;
    private Date lastHistoryDateOnDisplay;

    public MedicationActivitiesPresenter(GetMedicationActivitiesUseCase getMedicationActivitiesUseCase,
                                         StopMedicationUseCase stopMedicationUseCase,
                                         DeleteMedicationUseCase deleteMedicationUseCase,
                                         TakeOrUndoTakeMedicationActivityUseCase takeOrUndoTakeMedicationActivityUseCase,
                                         MessageBuilder messageBuilder) {
        this.getMedicationActivitiesUseCase = getMedicationActivitiesUseCase;
        this.stopMedicationUseCase = stopMedicationUseCase;
        this.deleteMedicationUseCase = deleteMedicationUseCase;
        this.takeOrUndoTakeMedicationActivityUseCase = takeOrUndoTakeMedicationActivityUseCase;
        this.messageBuilder = messageBuilder;
    }

    @Override
    public void setView(MedicationActivitiesMVP.View view) {
        this.view = view;
    }

    @Override
    public void viewStarting() {
        viewStarted = true;
        // Replays stored requests; on first start this runs whatever was stored before the view
        // was ready, and later calls reuse it as a full refresh.
        if (currentFromDate != null && currentToDate != null) {
            getMedicationActivitiesForDates();
        }

        // The day list also needs a centred day, so with a range but no day only the weekly
        // adherence is fetched.
        if (currentFromDate != null && currentToDate != null && currentDateOnDisplay != null) {
            getMedicationActivitiesForDay();
        }
    }

    @Override
    public void newDateOnDisplay(Date centerDateOnDisplay) {
        // The date is always stored, so a later viewStarting or refresh shows this day even if
        // nothing is fetched now.
        this.currentDateOnDisplay = centerDateOnDisplay;
        if (viewStarted && currentFromDate != null && currentToDate != null) {
            getMedicationActivitiesForDay();
        }
    }

    @Override
    public void getMedicationActivities(Date fromDate, Date toDate) {
        // The range is stored before the check so that a request made before the view starts is
        // run by viewStarting.
        this.currentFromDate = fromDate;
        this.currentToDate = toDate;
        if (viewStarted) {
            getMedicationActivitiesForDates();
        }
    }

    @Override
    public void reachedEndOfFutureDates(Date lastDateInList) {
        // Only stored here; the fetch for the extra weeks happens on the next
        // getMedicationActivities call while the view is started.
        this.lastFutureDateOnDisplay = lastDateInList;
    }

    @Override
    public void reachedEndOfHistoryDates(Date lastDateInList) {
        this.lastHistoryDateOnDisplay = lastDateInList;
    }

    @Override
    public void deleteMedication(String medicationIdentifier) {
        deleteMedicationUseCase.deleteMedication(medicationIdentifier, new DeleteMedicationUseCase.DeleteMedicationCallback() {
            @Override
            public void medicationSuccessfullyDeleted() {
                view.successfullyInteractWithData(messageBuilder.successfullyDeletedMedication());
                // Refetches both the weeks and the day, so the deleted medication leaves the
                // lists.
                viewStarting();
            }

            @Override
            public void medicationCouldNotBeDeleted() {
                view.noDataToDisplay(messageBuilder.couldNotDeleteMedication());
            }

            @Override
            public void errorWhileDeletingMedication(String errorMessage) {
                view.errorWithData(errorMessage);
            }
        });
    }

    @Override
    public void takeMedicationActivity(String medicationActivityIdentifier) {
        updateMedicationActivity(medicationActivityIdentifier, true);
    }

    @Override
    public void undoTakeMedicationActivity(String medicationActivityIdentifier) {
        updateMedicationActivity(medicationActivityIdentifier, false);

    }

    @Override
    public void stopMedication(String medicationIdentifier) {
        stopMedicationUseCase.stopMedication(medicationIdentifier, new StopMedicationUseCase.StopMedicationCallback() {
            @Override
            public void medicationSuccessfullyStopped() {
                view.successfullyInteractWithData(messageBuilder.successfullyStoppedMedication());
                viewStarting();
            }

            @Override
            public void medicationCouldNotBeStopped() {
                view.noDataToDisplay(messageBuilder.couldNotStopMedication());
            }

            @Override
            public void errorWhileStoppingMedication(String errorMessage) {
                view.errorWithData(errorMessage);
            }
        });
    }

    /**
     * Fetches the activities of currentDateOnDisplay within the stored range, then fills the list,
     * the adherence progress and the completion state for that day.
     */
    private void getMedicationActivitiesForDay() {
        getMedicationActivitiesUseCase.getMedicationActivitiesForOneDay(currentDateOnDisplay, currentFromDate,
                currentToDate, new GetMedicationActivitiesUseCase.GetMedicationActivitiesCallback() {
                    @Override
                    public void medicationActivities(DailyMedicationActivities dailyMedicationActivities) {
                        view.displayMedicationActivitiesForDay(dailyMedicationActivities.getDailyMedicationActivities());
                        // Total comes first and taken count second, matching calculatePercentage's
                        // order of parameters.
                        int medicationAdherence = calculatePercentage(dailyMedicationActivities.getTotalNumOfMedicationsToTakeToday(), dailyMedicationActivities.getNumOfMedicationsTakenToday());
                        view.setMedicationAdherenceProgressForToday(medicationAdherence, String.valueOf(medicationAdherence) + "%");
                        // Only an exact 100 counts as complete; with 5 doses and 4 taken the value
                        // is 80 and the banner is hidden.
                        if (medicationAdherence == 100) {
                            view.displayMedicalAdherenceCompleteForDay();
                        } else {
                            view.hideMedicalAdherenceCompleteForDay();
                        }

                    }

                    @Override
                    public void noMedicationActivitiesData() {
                        view.noDataToDisplay(messageBuilder.noMedicationActivityData());
                    }

                    @Override
                    public void medicationActivitiesError(String errorMessage) {
                        view.errorWithData(errorMessage);
                    }
                });
    }

    /**
     * Returns the taken share as a whole percentage, cut toward zero by intValue; with total 3 and
     * completed 2, 100 - (1/3 * 100) = 66.67, giving 66, and with total 4 and completed 1 it gives
     * 25.
     */
    private int calculatePercentage(int totalAmount, int completedAmount) {
        // When both counts are 0 the division yields NaN, and intValue turns NaN into 0.
        return Double.valueOf(100 - (((double) (totalAmount - completedAmount) / (double) totalAmount) * 100)).intValue();
    }

    private void getMedicationActivitiesForDates() {
        // The future marker is checked first, so if both markers are set only the future weeks are
        // fetched and the history marker waits for the next call.
        if (lastFutureDateOnDisplay != null) {
            // The stored range was already widened to the added weeks by getMedicationActivities,
            // so only the weeks past the last future date are fetched and the range is kept for
            // later day and take/undo requests.
            getUpdatedMediationActivities(lastFutureDateOnDisplay, currentToDate);
            lastFutureDateOnDisplay = null; // reset
        } else if (lastHistoryDateOnDisplay != null) {
            // Likewise only the weeks before the last history date are fetched, and the stored
            // range is kept.
            getUpdatedMediationActivities(currentFromDate, lastHistoryDateOnDisplay);
            lastHistoryDateOnDisplay = null; // reset
        } else {
            // With no marker set, adherence is fetched for the whole stored range.
            getAllMedicationActivities();
        }
    }

    private void getAllMedicationActivities() {
        getMedicationActivitiesUseCase.getAllMedicationAdherenceBetweenDates(currentFromDate, currentToDate, new GetMedicationActivitiesUseCase.GetMedicationActivitiesAdherenceCallback() {
            @Override
            public void medicationActivitiesAdherence(MedicationAdherence medicationAdherence) {
                view.displayMedicationAdherenceForWeeksOnDisplay(medicationAdherence);
            }

            @Override
            public void noMedicationActivitiesData() {
                view.noDataToDisplay(messageBuilder.noMedicationActivityData());
            }

            @Override
            public void medicationActivitiesError(String errorMessage) {
                view.errorWithData(errorMessage);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same name, so the use case gets the narrower range
     * passed in and the stored range is left as it is.
     */
    private void getUpdatedMediationActivities(Date currentFromDate, Date currentToDate) {
        this.getMedicationActivitiesUseCase.getAllMedicationAdherenceWithExtraDates(currentFromDate, currentToDate, true, new GetMedicationActivitiesUseCase.GetMedicationActivitiesAdherenceCallback() {
            @Override
            public void medicationActivitiesAdherence(MedicationAdherence medicationAdherence) {
                view.displayMedicationAdherenceForWeeksOnDisplay(medicationAdherence);
            }

            @Override
            public void noMedicationActivitiesData() {
                view.noDataToDisplay(messageBuilder.noMedicationActivityData());
            }

            @Override
            public void medicationActivitiesError(String errorMessage) {
                view.errorWithData(errorMessage);
            }
        });
    }

    /**
     * Both branches pass the stored range and this presenter as the callback, so the result comes
     * back through the interaction methods below.
     */
    private void updateMedicationActivity(String medicationActivityIdentifier, boolean take) {
        if (take) {
            takeOrUndoTakeMedicationActivityUseCase.takeMedicationActivity(currentFromDate, currentToDate,
                    medicationActivityIdentifier, this);
        } else {
            takeOrUndoTakeMedicationActivityUseCase.undoTakeMedicationActivity(currentFromDate, currentToDate,
                    medicationActivityIdentifier, this);
        }
    }

    @Override
    public void successfullyInteractWithMediationActivity() {
        // The range fetch comes first; if a list-end marker is still set, it is consumed here and
        // only the new weeks are asked for.
        getMedicationActivitiesForDates();
        getMedicationActivitiesForDay();
    }

    @Override
    public void unsuccessfullyInteractWithMedicationActivity() {
        // A failed undo shows this same message, since take and undo share this callback.
        view.noDataToDisplay(messageBuilder.couldNotTakeMedication());
    }

    @Override
    public void medicationActivityInteractionError(String errorMessage) {
        view.errorWithData(errorMessage);
    }
}
