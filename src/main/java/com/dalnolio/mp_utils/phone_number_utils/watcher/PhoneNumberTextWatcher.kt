package com.dalnolio.mp_utils.phone_number_utils.watcher

import android.text.Editable
import com.dalnolio.mp_utils.SimpleTextWatcher

/**
 * Reports the phone text after each change.
 */
abstract class PhoneNumberTextWatcher : SimpleTextWatcher() {

    abstract fun onPhoneChanged(phone: CharSequence)

    override fun afterTextChanged(s: Editable?) {
        onPhoneChanged(s ?: "")
    }
}
