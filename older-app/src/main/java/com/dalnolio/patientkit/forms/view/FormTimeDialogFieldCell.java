/*
 * A form cell that uses the inline time-field layout and, when selected, opens a time-picker
 * dialog; the Date the user picks is passed to onTimeChanged, which comes from the parent
 * date-or-time cell.
 */
package com.dalnolio.patientkit.forms.view;

import android.content.Context;

import com.google.common.util.concurrent.FutureCallback;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.util.DialogUtil;
import com.dalnolio.patientkit.forms.descriptor.RowDescriptor;

import java.util.Calendar;
import java.util.Date;

import javax.annotation.Nullable;

/**
 * Time Control Cell.
 * <p>
 * When the cell is selected, a dialog is shown
 * allowing the time to be changed by the user.
 */
public class FormTimeDialogFieldCell extends FormDateOrTimeFieldCell {

    public FormTimeDialogFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected int getResource() {
        return R.layout.mpk_forms_time_inline_field_cell;
    }

    @Override
    protected void initDatePicker(Calendar calendar){

    }

    /**
     * The parent's selection handling runs first. The dialog is then built and shown at once, and
     * the picked time arrives later through the callback.
     */
    @Override
    public void onCellSelected() {
        super.onCellSelected();
        DialogUtil.createTimePickerDialog(getContext(), new FutureCallback<Date>() {

            @Override
            public void onSuccess(@Nullable Date result) {
                // The result is marked nullable and is passed to onTimeChanged unchanged.
                onTimeChanged(result);
            }

            @Override
            public void onFailure(Throwable t) {


            }
        }).show();
    }

}
