// Stand-in for MaskedEditText's MaskedWatcher (com.vicmikhailau:MaskedEditText, not served): re-lays the
// edit text's content over the formatter's mask after each change.
package com.vicmikhailau.maskededittext;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaskedWatcher implements TextWatcher {
    private final MaskedFormatter formatter;
    private final EditText editText;
    private boolean formatting;

    public MaskedWatcher(MaskedFormatter formatter, EditText editText) {
        this.formatter = formatter;
        this.editText = editText;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        String formatted = formatter.formatString(s.toString()).toString();
        if (formatted.equals(s.toString())) return;
        formatting = true;
        s.replace(0, s.length(), formatted);
        editText.setSelection(s.length());
        formatting = false;
    }
}
