/*
 * Narrows a fixed country list by a search query, using android.widget.Filter. Filter runs
 * performFiltering on a worker thread and then publishResults on the main thread. publishResults
 * passes the result list to the Listener. Whether a query contains a space chooses how names are
 * matched.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.country.adapter

import android.widget.Filter

import com.dalnolio.mp_utils.phone_number_utils.CountryListProvider.Country

class CountryFilter(

    private val countries: List<Country>,
    private val listener: Listener
) : Filter() {

    override fun performFiltering(filteredString: CharSequence?): FilterResults? {

        val filteredCountries       = filterCountries(filteredString)
        val countryFilterResults    = CountryFilterResults(filteredCountries)

        return countryFilterResults
    }

    /**
     * A null or blank query returns the whole list. A query containing a space does a
     * case-insensitive substring match on the full name. Any other query matches names where some
     * word starts with it, ignoring case.
     */
    private fun filterCountries(filteredString: CharSequence?): List<Country> {

        val filteredStringTrimmed = filteredString?.trim()
        return when {
            filteredStringTrimmed == null || filteredStringTrimmed.isEmpty() -> {
                countries
            }
            filteredStringTrimmed.contains(SPACE) -> {
                filterWithFullQuery(filteredStringTrimmed)
            }
            else -> {
                filterWithWord(filteredStringTrimmed)
            }
        }
    }

    /**
     * Example: "ted st" matches "United States" because the name contains it as a substring.
     */
    private fun filterWithFullQuery(filteredStringTrimmed: CharSequence): List<Country> {

        val filteredCountries = mutableListOf<Country>()
        countries.forEach { country ->

            if (country.name.contains(filteredStringTrimmed.trim(), true)) {
                filteredCountries.add(country)
            }
        }
        return filteredCountries
    }

    /**
     * Example: "sta" matches "United States" through the word "States", but "nited" matches
     * nothing, since it starts no word.
     */
    private fun filterWithWord(filteredStringTrimmed: CharSequence): List<Country> {

        val filteredCountries = mutableListOf<Country>()
        countries.forEach { country ->

            val countryNameWordList = country.name.split(SPACE)
            if (countryNameWordList.any { word -> word.startsWith(filteredStringTrimmed, true) }) {
                filteredCountries.add(country)
            }
        }
        return filteredCountries
    }

    /**
     * Runs on the main thread with the list built in performFiltering, and hands it on unchanged.
     */
    override fun publishResults(filteredString: CharSequence?, filterResults: FilterResults?) {

        val filteredCountryList = filterResults?.values as List<Country>
        listener.onCountryListFiltered(filteredCountryList)
    }

    /**
     * Fills values and count at construction, so performFiltering can return it directly.
     */
    private inner class CountryFilterResults(
        filteredCountries: List<Country>
    ) : Filter.FilterResults() {

        init {
            values = filteredCountries
            count = filteredCountries.size
        }
    }

    companion object {

        private const val SPACE = " "
    }

    interface Listener {

        fun onCountryListFiltered(countries: List<Country>)
    }
}
