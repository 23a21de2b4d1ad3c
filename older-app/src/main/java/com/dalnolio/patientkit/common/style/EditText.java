/*
 * A text field whose setShowTooltip shows or clears the standard TextView error popup with the
 * "check your entry" message; passing false sets the error to null, which removes the popup and
 * its icon.
 */
package com.dalnolio.patientkit.common.style;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.dalnolio.patientkit.R;

/**
 * The app's text field: it can show a tooltip that asks the patient to check what was typed.
 */
public class EditText extends AppCompatEditText {
    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowTooltip(boolean showTooltip) {
        setError(showTooltip ? getContext().getString(R.string.mpk_edit_text_check) : null);
    }
}
