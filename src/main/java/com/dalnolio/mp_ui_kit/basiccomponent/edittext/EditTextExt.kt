/*
 * Extension helpers that set an EditText's input-type bitmask, each one doing nothing when the
 * receiver is null, plus a helper that passes the text to a callback as a String after every
 * change.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.edittext

import android.text.Editable
import android.text.InputType
import android.widget.EditText

import com.dalnolio.mp_utils.SimpleTextWatcher

fun EditText?.inputTypeNumber() {
    this?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
}

fun EditText?.inputTypePhone() {
    this?.inputType = InputType.TYPE_CLASS_PHONE or InputType.TYPE_NUMBER_FLAG_SIGNED
}

fun EditText?.inputTypeText() {
    this?.inputType = InputType.TYPE_CLASS_TEXT
}

fun EditText?.inputTypeTextCapSentences() {
    this?.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT
}

fun EditText?.inputTypeEmail() {
    this?.inputType = InputType.TYPE_CLASS_TEXT or
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or
            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
}

fun EditText?.inputTypeNone() {
    this?.inputType = InputType.TYPE_NULL
}

/**
 * Each call adds another watcher and does not replace the previous one, so calling it twice runs
 * both callbacks; a null Editable reaches the callback as the string "null".
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s.toString())
        }
    })
}
