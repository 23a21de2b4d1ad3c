/*
 * Looks up user-facing medication strings from app resources through a stored Context, with one
 * method per message.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.common;

import android.content.Context;

import com.dalnolio.patientkit.R;

public class MessageBuilder {
    /**
     * The field is static but assigned in the constructor, so creating any new MessageBuilder
     * replaces the Context used by every existing instance.
     */
    private static Context context;

    public MessageBuilder(Context context) {
        this.context = context;
    }

    /**
     * Each getter resolves its resource on every call instead of caching the text, so results
     * follow whatever Context is currently stored.
     */
    public String errorMessage() {
        return context.getString(R.string.MPK_ERROR_MESSAGE);
    }

    public String noInternetAccessMessage() {
        return context.getString(R.string.MPK_NO_CONNECTION_MESSAGE);
    }

    public String noMedicationsAvailable() {
        return context.getString(R.string.MPK_NO_MEDICATION_DATA);
    }

    /**
     * The frequency labels: every day, specific days (returned by weekly), a days interval, and as
     * needed.
     */
    public String everyDay() {
        return context.getString(R.string.mpk_every_day);
    }

    public String weekly() {
        return context.getString(R.string.mpk_specific_days);
    }

    public String daysInterval() {
        return context.getString(R.string.mpk_days_interval);
    }

    public String asNeeded() {
        return context.getString(R.string.mpk_as_needed);
    }

    /**
     * Localised weekday names, one getter per day from Monday to Sunday.
     */
    public String monday() {
        return context.getString(R.string.mpk_monday);
    }

    public String tuesday() {
        return context.getString(R.string.mpk_tuesday);
    }

    public String wednesday() {
        return context.getString(R.string.mpk_wednesday);
    }

    public String thursday() {
        return context.getString(R.string.mpk_thursday);
    }

    public String friday() {
        return context.getString(R.string.mpk_friday);
    }

    public String saturday() {
        return context.getString(R.string.mpk_saturday);
    }

    public String sunday() {
        return context.getString(R.string.mpk_sunday);
    }

    public String lastConsumedDate(String date, String time) {
        // Fills the resource's format placeholders with date and then time, in that order, using
        // String.format with the default locale.
        return String.format(context.getString(R.string.mpk_last_consumed_date), date, time);
    }

    /**
     * Returned as stored, with no arguments filled in, unlike lastConsumedDate.
     */
    public String eachXDays() {
        return context.getString(R.string.mpk_each_x_days);
    }

    /**
     * Success and failure messages are paired for delete, stop and restart, and each reads its own
     * resource.
     */
    public String successfullyDeletedMedication() {
        return context.getString(R.string.MPK_SUCCESSFULLY_DELETE_MEDICATION);
    }

    public String couldNotDeleteMedication() {
        return context.getString(R.string.MPK_COULD_NOT_DELETE_MEDICATION);
    }

    public String successfullyStoppedMedication() {
        return context.getString(R.string.MPK_SUCCESSFULLY_STOP_MEDICATION);
    }

    public String couldNotStopMedication() {
        return context.getString(R.string.MPK_COULD_NOT_STOP_MEDICATION);
    }

    public String successfullyRestartedMedication() {
        return context.getString(R.string.MPK_SUCCESSFULLY_RESTART_MEDICATION);
    }

    public String couldNotRestartMedication() {
        return context.getString(R.string.MPK_COULD_NOT_RESTART_MEDICATION);
    }

    public String couldNotTakeMedication() {
        return context.getString(R.string.MPK_COULD_NOT_TAKE_MEDICATION_ACTIVITY);
    }

    public String noMedicationActivityData() {
        return context.getString(R.string.MPK_NO_MEDICATION_ACTIVITY_DATA);
    }

    /**
     * Messages for the as-needed medication flow: the selection error and the result of taking
     * one.
     */
    public String selectPrnMedicationError() {
        return context.getString(R.string.MPK_SELECT_PRN_MEDICATION_ERROR);
    }

    public String successfullyTakePrnMedication() {
        return context.getString(R.string.MPK_SUCCESSFULLY_TAKE_PRN_MEDICATION);
    }

    public String unsuccessfullyTakePrnMedication() {
        return context.getString(R.string.MPK_UNSUCCESSFULLY_TAKE_PRN_MEDICATION);
    }

    /**
     * The toolbar title differs between adding and editing a medication.
     */
    public String addMedicationToolbarTitle() {
        return context.getString(R.string.MPK_ADD_MEDICATION_TOOLBAR_TITLE);
    }

    public String editMedicationToolbarTitle() {
        return context.getString(R.string.MPK_EDIT_MEDICATION_TOOLBAR_TITLE);
    }

    public String editPrnMedicationError() {
        return context.getString(R.string.MPK_EDIT_PRN_MEDICATION_ERROR);
    }

    public String editPrnMedicationErrorMessage() {
        return context.getString(R.string.MPK_EDIT_PRN_MEDICATION_ERROR_MESSAGE);
    }

    public String editNonPrnMedicationErrorMessage() {
        return context.getString(R.string.MPK_EDIT_NON_PRN_MEDICATION_ERROR_MESSAGE);
    }

    /**
     * Validation and save-result messages for the add-or-edit screen.
     */
    public String selectAtLeastOneDayError() {
        return context.getString(R.string.MPK_PLEASE_SELECT_SPECIFIC_DAYS_ERROR);
    }

    public String medicationNameErrorError() {
        return context.getString(R.string.MPK_MEDICATION_NAME_ERROR);
    }

    public String medicationSuccessfullySaved() {
        return context.getString(R.string.MPK_MEDICATION_SUCCESSFULLY_SAVED);
    }

    public String couldNotSavedMedication() {
        return context.getString(R.string.MPK_MEDICATION_UNSUCCESSFULLY_SAVED);
    }

}
