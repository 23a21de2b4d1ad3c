/*
 * Cleans and formats phone numbers with the validator, the parser and libphonenumber.
 * getInternationalFormatNumber first checks the number against the country calling code. Only then
 * does it parse the number for that code's region and render it in E.164 form. If the check fails,
 * the result is null.
 */
package com.dalnolio.mp_utils.phone_number_utils

import com.dalnolio.mp_utils.phone_number_utils.validator.PhoneNumberValidator
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

class PhoneNumberFormatter(
    private val phoneNumberUtil: PhoneNumberUtil,
    private val validator: PhoneNumberValidator,
    private val parser: PhoneNumberParser
) {

    fun removeNonDigits(number: String): String {
        return getOnlyDigits(number)
    }

    fun getInternationalFormatNumber(phone: String, countryCode: String): String? {
        return if (validator.isPhoneNumberValidAgainstCountryCode(phone, countryCode)) {
            phoneNumberUtil
                .format(
                    parser.getParsedPhoneNumber(phone, countryCode),
                    PhoneNumberUtil.PhoneNumberFormat.E164
                )
                .removePrefix(countryCode)
        } else {
            null
        }
    }

    /**
     * Keeps every character for which isDigit is true, in order, so "(555) 123-45" becomes
     * "55512345". An empty input or one with no digits gives an empty string.
     */
    private fun getOnlyDigits(number: String): String {
        return StringBuilder().apply {
            number.forEach {
                if (it.isDigit()) {
                    append(it)
                }
            }
        }.toString()
    }
}
