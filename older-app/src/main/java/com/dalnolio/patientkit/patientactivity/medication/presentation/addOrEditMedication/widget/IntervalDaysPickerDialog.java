/*
 * Shows a dialog with a number picker limited to 2 through 28 and, when the done button is
 * pressed, dismisses it and passes the chosen number to the listener as a decimal string. The
 * dialog and its views are built once in the constructor, so displayDialog can be called after
 * either constructor.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.addOrEditMedication.widget;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.util.DialogUtil;

public class IntervalDaysPickerDialog {

    public interface SelectedIntervalDaysListener {
        void selectedIntervalDays(String intervalDays);
    }

    private MaterialDialog dialog;
    private NumberPicker mNumberPicker;

    private SelectedIntervalDaysListener listener;

    public IntervalDaysPickerDialog(Context context, SelectedIntervalDaysListener listener) {
        this.listener = listener;
        setUpDialog(context);
    }

    public IntervalDaysPickerDialog(Context context, SelectedIntervalDaysListener listener, int currentIntervalDaysSelected) {
        this.listener = listener;
        setUpDialog(context);
        // Runs after setUpDialog because mNumberPicker is only found and given its 2 to 28 range
        // there.
        mNumberPicker.setValue(currentIntervalDaysSelected);
    }

    public void displayDialog() {
        dialog.show();
    }

    private void setUpDialog(Context context) {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context)
                .title(context.getString(R.string.MPK_SPECIFIC_DAYS_DIALOG_TITLE))
                .customView(R.layout.mpk_view_interval_days_picker, false)
                .onPositive((dialog, action) -> {
                    dialog.dismiss();
                    // The value is read when done is tapped and sent as text, so a picked 7
                    // reaches the listener as "7".
                    listener.selectedIntervalDays(String.valueOf(mNumberPicker.getValue()));
                });
        dialogBuilder.positiveText(context.getString(R.string.MPK_DONE_BUTTON_TEXT));
        DialogUtil.setDialogColours(dialogBuilder);
        dialog = dialogBuilder.build();
        setupDialogViews(dialog.getView());
    }

    private void setupDialogViews(View view) {
        mNumberPicker = view.findViewById(R.id.number_picker);
        mNumberPicker.setMinValue(2);
        mNumberPicker.setMaxValue(28);
    }

}
