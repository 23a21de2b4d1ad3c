package com.dalnolio.mp_utils.phone_number_utils.watcher

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.text.Editable
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

/**
 * Formats the typed number as the selected country writes it. The country is the region of
 * countryCode (its calling code) when that is set, else countryNameCode (its ISO region code).
 */
class PhoneNumberFormattingTextWatcher(
    context: Context,
    private var countryNameCode: String,
    private var countryCode: Int
) : PhoneNumberTextWatcher() {

    private val phoneNumberUtil = PhoneNumberUtil.createInstance(context)
    private var selfChange = false

    fun updateCountry(countryNameCode: String, countryCode: Int) {
        this.countryNameCode = countryNameCode
        this.countryCode = countryCode
    }

    override fun onPhoneChanged(phone: CharSequence) {}

    override fun afterTextChanged(s: Editable?) {
        if (selfChange || s == null) return
        val region = if (countryCode != 0) phoneNumberUtil.getRegionCodeForCountryCode(countryCode) else countryNameCode
        val digits = s.filter { it.isDigit() }.toString()
        val formatted = PhoneNumberUtils.formatNumber(digits, region) ?: digits
        if (formatted != s.toString()) {
            selfChange = true
            s.replace(0, s.length, formatted)
            selfChange = false
        }
        onPhoneChanged(s)
    }
}
