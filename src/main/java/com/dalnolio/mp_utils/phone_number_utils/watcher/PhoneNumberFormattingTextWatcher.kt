package com.dalnolio.mp_utils.phone_number_utils.watcher

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

/**
 * Formats a phone number as it is typed, in the style of the chosen country. The country is
 * taken from its dialling code when one is given (above 0), else from the country name code.
 */
class PhoneNumberFormattingTextWatcher(
    context: Context,
    countryNameCode: String,
    countryPhoneCode: Int
) : TextWatcher {

    private val phoneNumberUtil = PhoneNumberUtil.createInstance(context)
    private var formatter = createFormatter(countryNameCode, countryPhoneCode)

    fun updateCountry(countryNameCode: String, countryPhoneCode: Int) {
        formatter = createFormatter(countryNameCode, countryPhoneCode)
    }

    private fun createFormatter(countryNameCode: String, countryPhoneCode: Int) =
        android.telephony.PhoneNumberFormattingTextWatcher(
            if (countryPhoneCode > 0) phoneNumberUtil.getRegionCodeForCountryCode(countryPhoneCode) else countryNameCode
        )

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
        formatter.beforeTextChanged(s, start, count, after)

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
        formatter.onTextChanged(s, start, before, count)

    override fun afterTextChanged(s: Editable?) = formatter.afterTextChanged(s)
}
