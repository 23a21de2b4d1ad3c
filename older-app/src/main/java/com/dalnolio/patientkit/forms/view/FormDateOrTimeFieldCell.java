/*
 * Shared base for date and time rows. init finds the label and value views, styles them and hands
 * the current value to initDatePicker; update prints the title and the value, formatted as a time
 * for time-picker rows and as a date otherwise. Subclasses pass a picked Date to onDateChanged or
 * onTimeChanged, which store it on the row and redraw, and use getCalendar and getMaxDate for the
 * starting value and upper limit.
 */
package com.dalnolio.patientkit.forms.view;

import android.content.Context;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.forms.descriptor.RowDescriptor;
import com.dalnolio.patientkit.forms.descriptor.Value;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A row holding a date or a time of day: shows its title and its value, and takes a new value.
 */
public abstract class FormDateOrTimeFieldCell extends FormBaseCell {

    private TextView labelTextView;
    private TextView valueTextView;

    public FormDateOrTimeFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    public void init() {
        super.init();
        labelTextView = findViewById(R.id.mpk_forms_cell_label);
        valueTextView = findViewById(R.id.mpk_forms_cell_value);
        styleText(labelTextView, FORM_APPEARANCE_TEXT_LABEL, FORM_COLOR_LABEL);
        styleText(valueTextView, FORM_APPEARANCE_TEXT_VALUE, FORM_COLOR_VALUE);
        // This runs inside the base constructor, so overrides must not rely on their own fields
        // being set yet.
        initDatePicker(getCalendar());
    }

    protected abstract void initDatePicker(Calendar calendar);

    /**
     * The row's value, or now while it has none.
     */
    protected Calendar getCalendar() {
        // Makes a new calendar on each call, set to now, then to the row's value when that is a
        // Date; any other value, including none, keeps now.
        Calendar calendar = Calendar.getInstance();
        Object date = getRowDescriptor().getValueData();
        if (date instanceof Date) {
            calendar.setTime((Date) date);
        }
        return calendar;
    }

    /**
     * The latest date the row allows (its "MAX_DATE" option, in milliseconds), or null.
     */
    protected Long getMaxDate() {
        Object maxDate = getRowDescriptor().getOptionValue("MAX_DATE");
        // Any Number is accepted, so an Integer option becomes a Long; an option of another type
        // counts as absent.
        return maxDate instanceof Number ? ((Number) maxDate).longValue() : null;
    }

    protected void onTimeChanged(Date time) {
        // A null pick is dropped, so the row keeps its previous value.
        if (time != null) {
            onValueChanged(new Value<Date>(time));
        }
    }

    protected void onDateChanged(Date date) {
        if (date != null) {
            onValueChanged(new Value<Date>(date));
        }
    }

    protected boolean showsTime() {
        return RowDescriptor.FormRowDescriptorTypeTimePicker.equals(getRowDescriptor().getRowType());
    }

    @Override
    protected void update() {
        // Does nothing until init has found the views.
        if (labelTextView == null) {
            return;
        }
        labelTextView.setText(getRowDescriptor().getTitle());
        Object date = getRowDescriptor().getValueData();
        if (date instanceof Date) {
            // Uses the short time style for time-picker rows and the medium date style otherwise,
            // both in the default locale.
            DateFormat format = showsTime() ? DateFormat.getTimeInstance(DateFormat.SHORT)
                    : DateFormat.getDateInstance(DateFormat.MEDIUM);
            valueTextView.setText(format.format((Date) date));
        } else {
            // A row without a Date shows an empty value.
            valueTextView.setText("");
        }
    }
}
