/*
 * An inline number row. init fills the edit field from the row's value, then listens for edits and
 * writes each parse of the text back to the row. update only sets the title and the unit, so a
 * redraw never overwrites what the user is typing.
 */
package com.dalnolio.patientkit.forms.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.forms.descriptor.RowDescriptor;
import com.dalnolio.patientkit.forms.descriptor.Value;

/**
 * Number Cell: the number is typed in the row, with the row's "NumberUnit" beside it. The row holds
 * the number as a Float, or null while the text is not a number.
 */
public class FormNumberInlineFieldCell extends FormBaseCell {

    private TextView labelTextView;
    private EditText editText;
    private TextView unitTextView;

    public FormNumberInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    public void init() {
        super.init();
        labelTextView = findViewById(R.id.mpk_forms_cell_label);
        editText = findViewById(R.id.mpk_forms_cell_edit);
        unitTextView = findViewById(R.id.mpk_forms_cell_unit);
        styleText(labelTextView, FORM_APPEARANCE_TEXT_LABEL, FORM_COLOR_LABEL);
        styleText(editText, FORM_APPEARANCE_TEXT_VALUE, FORM_COLOR_VALUE);
        styleText(unitTextView, FORM_APPEARANCE_TEXT_VALUE, FORM_COLOR_VALUE);
        // Decimal input without the signed flag, so a minus sign cannot be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        Object value = getRowDescriptor().getValueData();
        if (value != null) {
            // The field is filled before the watcher is added, so this first text does not write
            // back to the row; a Float 12.5 shows as "12.5".
            editText.setText(String.valueOf(value));
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Float number;
                try {
                    // Every edit replaces the row's value: "3.5" gives 3.5f, while "" or "."
                    // throws and gives null, so clearing the field clears the value.
                    number = Float.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    number = null;
                }
                // Set on the row directly rather than through onValueChanged, so typing does not
                // run update.
                getRowDescriptor().setValue(new Value<Float>(number));
            }
        });
    }

    @Override
    protected int getResource() {
        return R.layout.mpk_forms_number_inline_field_cell;
    }

    @Override
    protected void update() {
        if (labelTextView == null) {
            return;
        }
        labelTextView.setText(getRowDescriptor().getTitle());
        Object unit = getRowDescriptor().getOptionValue("NumberUnit");
        // Without a NumberUnit option the unit text is empty.
        unitTextView.setText(unit == null ? "" : String.valueOf(unit));
    }

    @Override
    public void onCellSelected() {
        // Selecting the row moves focus into the number field.
        editText.requestFocus();
    }
}
