package com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.country.converter

import com.dalnolio.mp_model.Converter

internal object CountryCodeToCountryEmojiConverter : Converter<String?, String> {

    /**
     * Builds the regional indicator flag emoji for a two-letter lowercase country code;
     * any other input gets the "un" flag.
     */
    override fun invoke(source: String?): String {
        // A null source gives a null length, which is not 2, so null also falls back to the "un"
        // flag.
        return if (source?.length != 2 || "un" == source) {
            "\uD83C\uDDFA\uD83C\uDDF3"
        } else {
            val c0 = '\uDDE6' + (source[0] - 'a')
            val c1 = '\uDDE6' + (source[1] - 'a')
            String(charArrayOf('\uD83C', c0, '\uD83C', c1))
        }
    }
}
