/*
 * Maps a country-list entry to a CountryCode of flag emoji and dial code, lowercasing the code
 * with an English locale first because the emoji converter offsets letters from 'a'.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.country.converter

import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_model.CountryCode
import com.dalnolio.mp_utils.phone_number_utils.CountryListProvider
import java.util.Locale

object CountryToCountryViewDataConverter : Converter<CountryListProvider.Country, CountryCode> {
    override fun invoke(source: CountryListProvider.Country): CountryCode {
        return CountryCode(
            CountryCodeToCountryEmojiConverter(source.code.toLowerCase(Locale.ENGLISH)),
            source.dialCode
        )
    }
}
