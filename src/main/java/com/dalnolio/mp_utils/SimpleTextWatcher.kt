package com.dalnolio.mp_utils

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher whose callbacks do nothing until overridden, so callers override only the ones they
 * need.
 */
abstract class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) = Unit
}
