/*
 * Shows a time picker dialog for one medication time, pre-set from a string holding the hour in
 * its first two characters and the minutes in characters three and four. It also has a tappable
 * dose row that asks the listener to edit dose and unit. Done reads the picker, turns the hour and
 * minute into a Date on the current day and passes it to timeSet. After the dose is edited, the
 * caller feeds the new values back through updateDoseAndUnit, so the row label and the values sent
 * on the next tap match.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.util.DialogUtil;

import java.util.Calendar;
import java.util.Date;

public class MedicationFrequencyTimePickerDialog {

    public interface MedicationFrequencyTimePickerListener {

        void setDoseAndUnit(String dose, int unit);

        void timeSet(Date time);

    }

    private MaterialDialog dialog;

    private TextView mDoseTextView;

    private ViewGroup mDoseLayout;

    private TimePicker mTimePicker;

    /**
     * Spinner position of the unit, sent back through setDoseAndUnit; unit holds only the label
     * text.
     */
    private int unitPosition;

    private String dose;

    private String unit;

    /**
     * Read only by getHours and getMinutes; null leaves the picker at its initial time.
     */
    private String time;

    private MedicationFrequencyTimePickerListener listener;

    public MedicationFrequencyTimePickerDialog(Context context, String selectedTime, String dose, String doseUnit, int unitPosition, MedicationFrequencyTimePickerListener listener) {
        this.dose = dose;
        this.unit = doseUnit;
        this.unitPosition = unitPosition;
        this.listener = listener;
        this.time = selectedTime;
        setUpDialog(context);
    }

    /**
     * Refreshes the label and stores the dose, unit and unitPosition, so a later tap on the dose
     * row sends the current dose.
     */
    public void updateDoseAndUnit(String dose, String doseUnit, int unitPosition) {
        this.dose = dose;
        this.unit = doseUnit;
        this.unitPosition = unitPosition;
        mDoseTextView.setText(dose + " " + doseUnit);
    }

    public void displayDialog() {
        dialog.show();
    }

    private void setUpDialog(Context context) {

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context)
                .title(context.getString(R.string.MPK_CHOOSE_TIME_TITLE))
                .customView(R.layout.mpk_view_frequency_time_picker, false)
                .onPositive((dialog, action) -> getSelectedTime())
                .onNegative((dialog, action) -> {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        // ignore
                    }
                });

        dialogBuilder.positiveText(context.getString(R.string.MPK_DONE_BUTTON_TEXT));
        dialogBuilder.negativeText(context.getString(R.string.MPK_GENERAL_CANCEL));

        DialogUtil.setDialogColours(dialogBuilder);

        dialog = dialogBuilder.build();
        setupDialogViews(dialog.getView());
    }


    private void setupDialogViews(View view) {

        mTimePicker = view.findViewById(R.id.mpk_time_picker);
        mDoseLayout = view.findViewById(R.id.doseLayout);
        mDoseTextView = view.findViewById(R.id.medication_dose_text_view);
        mDoseTextView.setText(dose + " " + unit);

        // A malformed time string, for example "8:30" where substring(0, 2) gives "8:", throws in
        // parseInt and is swallowed here, leaving the picker unchanged.
        try {
            Integer hour = getHours();
            Integer minutes = getMinutes();

            if (hour != null && minutes != null) {

                // setHour and setMinute exist from API 23; older releases use the deprecated
                // setCurrentHour and setCurrentMinute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mTimePicker.setHour(hour);
                    mTimePicker.setMinute(minutes);
                } else {
                    mTimePicker.setCurrentHour(hour);
                    mTimePicker.setCurrentMinute(minutes);
                }
            }
        } catch (Throwable t) {
            // do nothing
        }

        // Reads the fields when tapped, so values stored by updateDoseAndUnit are the ones sent.
        mDoseLayout.setOnClickListener(v -> listener.setDoseAndUnit(dose, unitPosition));
    }

    private Integer getHours() {
        if (time != null) {
            // For "08:30" the hour is parsed from "08" as 8.
            return Integer.parseInt(time.substring(0, 2));
        }
        return null;
    }

    private Integer getMinutes() {
        if (time != null) {
            // Characters at indices 3 and 4 hold the minutes, skipping the separator at index 2;
            // "08:30" gives 30.
            return Integer.parseInt(time.substring(3, 5));
        }
        return null;
    }

    private void getSelectedTime() {
        try {
            int hour;
            int minute;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = mTimePicker.getHour();
                minute = mTimePicker.getMinute();
            } else {
                hour = mTimePicker.getCurrentHour();
                minute = mTimePicker.getCurrentMinute();
            }

            // Only hour and minute are replaced, so the Date keeps the current day, seconds and
            // milliseconds.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            listener.timeSet(calendar.getTime());

            // Dismissal comes after the listener call, so if reading the picker or the listener
            // throws, the exception is ignored and the dialog stays open.
            dialog.dismiss();
        } catch (Exception e) {
            // Ignore
        }
    }

}
