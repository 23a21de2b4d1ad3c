/*
 * Loads the bundled country list from a raw resource and turns its JSON text into Country objects.
 * getCountryListFromRaw reads the whole resource as one string and passes it to the generic
 * fromJson helper, which builds and configures a new Jackson mapper on each call.
 */
package com.dalnolio.mp_utils.phone_number_utils

import android.app.Application
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.dalnolio.mp_utils.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Locale

class CountryListProvider(private val context: Application) {

    fun getCountryListFromRaw(): List<Country> {
        val reader =
            BufferedReader(InputStreamReader(context.resources.openRawResource(R.raw.country_list)))
        // The use block closes the reader, and with it the raw resource stream, even if reading
        // throws.
        val jsonString = reader.use { it.readText() }
        return fromJson<List<Country>>(jsonString)
    }

    data class Country(val name: String, val code: String, val dialCode: String)

    companion object {
        inline fun <reified T> fromJson(json: String): T {
            val mapper: ObjectMapper = jacksonObjectMapper()
            // JSON keys that have no matching Country property are skipped, so they do not make
            // the whole parse fail.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            mapper.dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
            return mapper.readValue(json, object : TypeReference<T>() {})
        }
    }
}
