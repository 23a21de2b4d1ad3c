/*
 * Decides whether a phone number is valid for a country calling code, which is either passed
 * separately or read from the number itself. The one-argument check finds the calling code by
 * parsing the number as international, strips the plus and the code, then hands off to the
 * two-argument check. That check needs two things: a match against Android's generic phone pattern
 * and libphonenumber validation for the region found by RegionCodeProvider. The parsing is done by
 * PhoneNumberParser.
 */
package com.dalnolio.mp_utils.phone_number_utils.validator

import android.util.Patterns
import com.dalnolio.mp_utils.phone_number_utils.PhoneNumberParser
import com.dalnolio.mp_utils.phone_number_utils.RegionCodeProvider
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber

class PhoneNumberValidator(
    private val phoneNumberUtil: PhoneNumberUtil,
    private val parser: PhoneNumberParser,
    private val regionCodeProvider: RegionCodeProvider
) {

    fun isPhoneNumberValidAgainstCountryCode(phoneWithCode: String): Boolean {
        val countryCode = getCountryCode(phoneWithCode)
        return if (countryCode != null) {
            val stringCountryCode = countryCode.toString()
            // For example, "+4915123456789" gives code 49, so "15123456789" is checked against
            // "49".
            val onlyPhoneNumber = phoneWithCode
                .replace("+", "")
                .removePrefix(stringCountryCode)
            isPhoneNumberValidAgainstCountryCode(onlyPhoneNumber, countryCode.toString())
        } else {
            false
        }
    }

    /**
     * Because && short-circuits, the region parse runs only when the generic pattern matches.
     */
    fun isPhoneNumberValidAgainstCountryCode(phone: String, countryCode: String): Boolean =
        isValidPhoneNumberFormat(phone) && isValidPhoneNumberForRegion(phone, countryCode)

    fun getCountryCode(phone: String): Int? {
        // A leading plus makes libphonenumber read the first digits as the calling code, since no
        // default region is given.
        val phoneWithPlus = if (phone.startsWith("+")) phone else "+$phone"

        return try {
            val phoneNumber: PhoneNumber =
                phoneNumberUtil.parse(phoneWithPlus, "")
            phoneNumber.countryCode
        } catch (e: NumberParseException) {
            System.err.println("NumberParseException was thrown: $e")
            null
        }
    }

    private fun isValidPhoneNumberFormat(phoneNumber: String): Boolean {
        return Patterns.PHONE.matcher(phoneNumber).matches()
    }

    private fun isValidPhoneNumberForRegion(phone: String, countryCode: String): Boolean {
        val parsedPhoneNumber = parser.getParsedPhoneNumber(phone, countryCode)
        return if (parsedPhoneNumber != null) {
            regionCodeProvider.getRegionCode(countryCode)?.let {
                phoneNumberUtil.isValidNumberForRegion(parsedPhoneNumber, it)
            } ?: false
        } else false
    }
}
