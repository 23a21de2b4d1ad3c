/*
 * Parses a phone number string into a libphonenumber PhoneNumber, using the region that
 * RegionCodeProvider resolves from a numeric country calling code.
 */
package com.dalnolio.mp_utils.phone_number_utils

import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import timber.log.Timber

class PhoneNumberParser(
    private val phoneNumberUtil: PhoneNumberUtil,
    private val regionCodeProvider: RegionCodeProvider
) {

    fun getParsedPhoneNumber(phone: String, countryCode: String): Phonenumber.PhoneNumber? {
        return try {
            phoneNumberUtil.parse(phone, regionCodeProvider.getRegionCode(countryCode))
        } catch (e: NumberParseException) {
            // Any NumberParseException is logged through Timber and becomes a null result, so
            // callers must handle null.
            Timber.e(RuntimeException("Phone number contains characters other than digits"))
            null
        }
    }
}
