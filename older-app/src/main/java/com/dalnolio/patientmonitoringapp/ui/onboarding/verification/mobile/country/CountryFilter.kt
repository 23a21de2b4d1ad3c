/*
 * Narrows a country list by a case-insensitive substring match on the country name. The matching
 * runs in performFiltering, which the platform Filter runs off the main thread. The result is
 * wrapped in CountryFilterResults, and publishResults passes it to the Listener on the main
 * thread.
 */
package com.dalnolio.patientmonitoringapp.ui.onboarding.verification.mobile.country

import android.widget.Filter
import com.dalnolio.patientmonitoringapp.model.Country

class CountryFilter(private val countries: List<Country>, private val listener: Listener) : Filter() {

    interface Listener {
        fun filterApplied(countries: List<Country>)
    }

    override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
        val filteredCountries = filterCountries(constraint)
        return CountryFilterResults(filteredCountries)
    }

    private fun filterCountries(constraint: CharSequence?): List<Country> {
        // A null or empty query returns the whole source list, so clearing the search restores
        // every country.
        if (constraint == null || constraint.isEmpty()) {
            return countries
        }
        return countries.filter {
            // The true argument ignores case, so a query of "ind" matches "India" and "INDIA"
            // alike.
            it.countryName.contains(constraint, true)
        }
    }

    override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
        val filteredCountries = results?.values as List<Country>
        listener.filterApplied(filteredCountries)
    }

    private inner class CountryFilterResults(filteredCountries: List<Country>) : Filter.FilterResults() {
        init {
            values = filteredCountries
            count = filteredCountries.size
        }
    }
}
