/*
 * A date row whose value is chosen in a dialog: selecting the cell opens a date picker at the
 * row's current date, or now, bounded by getMaxDate, and a chosen date goes through onDateChanged
 * to the row and back to the display.
 */
package com.dalnolio.patientkit.forms.view;

import android.content.Context;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.forms.descriptor.RowDescriptor;
import com.google.common.util.concurrent.FutureCallback;

import java.util.Calendar;
import java.util.Date;

import javax.annotation.Nullable;

/**
 * Date Control Cell: when selected, a dialog lets the user pick the date, up to the row's
 * "MAX_DATE".
 */
public class FormDateDialogFieldCell extends FormDateOrTimeFieldCell {

    public FormDateDialogFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected int getResource() {
        return R.layout.mpk_forms_time_inline_field_cell;
    }

    @Override
    protected void initDatePicker(Calendar calendar) {

    }

    @Override
    public void onCellSelected() {
        super.onCellSelected();
        // getCalendar builds a fresh calendar on each selection, so the dialog opens at the row's
        // current value.
        DialogUtil.createDatePickerDialog(getContext(), getCalendar(), null, getMaxDate(), new FutureCallback<Date>() {

            @Override
            public void onSuccess(@Nullable Date result) {
                // onDateChanged ignores a null result, keeping the previous value.
                onDateChanged(result);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        }).show();
    }
}
