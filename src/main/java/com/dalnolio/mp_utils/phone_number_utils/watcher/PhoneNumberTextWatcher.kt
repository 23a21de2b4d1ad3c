package com.dalnolio.mp_utils.phone_number_utils.watcher

import android.text.Editable
import android.text.TextWatcher

/**
 * Reports the phone number text after each change.
 */
abstract class PhoneNumberTextWatcher : TextWatcher {
    abstract fun onPhoneChanged(phone: CharSequence)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        onPhoneChanged(s ?: "")
    }
}
