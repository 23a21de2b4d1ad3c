/*
 * Maps a country calling code given as text to the region code that libphonenumber reports for
 * that number.
 */
package com.dalnolio.mp_utils.phone_number_utils

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import timber.log.Timber

class RegionCodeProvider(private val phoneNumberUtil: PhoneNumberUtil) {

    fun getRegionCode(countryCode: String): String? {
        return try {
            val phoneCode = Integer.parseInt(countryCode)
            phoneNumberUtil.getRegionCodeForCountryCode(phoneCode)
        } catch (e: NumberFormatException) {
            // Text that Integer.parseInt rejects, such as an empty string or letters, is logged
            // and gives null.
            Timber.e(RuntimeException("Country code contains characters other than digits"))
            null
        }
    }
}
