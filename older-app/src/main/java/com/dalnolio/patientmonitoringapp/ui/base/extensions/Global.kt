/*
 * Helpers for checking the network, loading the bundled country list, and turning country codes
 * into flag emoji.
 */
package com.dalnolio.patientmonitoringapp.ui.base.extensions

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalnolio.patientmonitoringapp.R
import com.dalnolio.patientmonitoringapp.model.Country

import java.io.BufferedReader
import java.io.InputStreamReader

fun isConnectedToInternet(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo means there is no default network, which gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
}

fun getDefaultCountryList(resources: Resources): List<Country> {
        val stream = resources.openRawResource(R.raw.country_list)
        val reader = BufferedReader(InputStreamReader(stream))
        // The anonymous TypeToken subclass keeps the List<Country> element type that erasure would
        // drop, so Gson builds Country objects.
        val countryCollectionType = object : TypeToken<List<Country>>() {

        }.type
        return Gson().fromJson<List<Country>>(reader, countryCollectionType)
}

/**
 * Maps a lowercase two-letter country code onto the pair of regional indicator symbols forming its flag.
 */
fun convertCountryCodeToEmojiFlag(country: String?): String {
        if (country == null || country.length != 2 || country == "un") {
                return "\uD83C\uDDFA\uD83C\uDDF3" // Return United Nations EmojiFlag
        }

        // Each letter's offset from 'a' is added to 0xDDE6, the low surrogate of the first
        // regional indicator, and placed after the high surrogate 0xD83C. For 'u' this gives 20 +
        // 0xDDE6 = 0xDDFA.
        return "\uD83C${(country[0] - 'a' + 0xDDE6).toChar()}" + '\uD83C' + (country[1] - 'a' + 0xDDE6).toChar()
}
