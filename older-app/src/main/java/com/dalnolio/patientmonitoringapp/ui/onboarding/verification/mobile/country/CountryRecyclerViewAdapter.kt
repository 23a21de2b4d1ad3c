/*
 * Binds countries to rows that show a flag emoji, a name and a dial code, and reports a tapped row
 * through its Callback. updateCountryList sets both the full list and the shown list. getFilter
 * always searches the full list, while filterApplied replaces only the shown list. As a result,
 * each new query starts from every country rather than from the previous result.
 */
package com.dalnolio.patientmonitoringapp.ui.onboarding.verification.mobile.country

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.dalnolio.patientmonitoringapp.R
import com.dalnolio.patientmonitoringapp.model.Country
import com.dalnolio.patientmonitoringapp.ui.base.extensions.convertCountryCodeToEmojiFlag

class CountryRecyclerViewAdapter(val context: Context?, private val listener: Callback?) :
        RecyclerView.Adapter<CountryRecyclerViewAdapter.ViewHolder>(), Filterable, CountryFilter.Listener {

    /**
     * countryList holds the rows currently shown, and fullCountryList holds the unfiltered source
     * that every filter pass reads.
     */
    private lateinit var countryList: List<Country>
    private lateinit var fullCountryList: List<Country>

    interface Callback {
        fun onCountrySelected(countryFlagEmojiCode: String?, countryCode: String?)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val countryImageView = itemView.findViewById(R.id.iv_country_flag) as TextView
        private val countryName = itemView.findViewById(R.id.tv_country_name) as TextView
        private val countryCode = itemView.findViewById(R.id.tv_country_code) as TextView

        fun bind(country: Country, listener: Callback?) {

            // The ISO code is lowercased before it is converted into the flag emoji shown as text.
            val countryFlagCode = country.countryISOCode.toLowerCase()
            val flagEmojiCode = convertCountryCodeToEmojiFlag(countryFlagCode)
            countryImageView.setText(flagEmojiCode)
            val currentCountryCode = country.countryDialCode
            countryName.setText(country.countryName)
            countryCode.setText(currentCountryCode)

            // The click listener captures this row's emoji and dial code. When a recycled holder
            // is rebound, the listener is replaced with the new row's values.
            itemView.setOnClickListener {
                listener?.onCountrySelected(flagEmojiCode, currentCountryCode)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryRecyclerViewAdapter.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: CountryRecyclerViewAdapter.ViewHolder, position: Int) {
        holder.bind(countryList[position], listener)
    }

    override fun getItemCount(): Int {
        // Until updateCountryList has run the shown list is unset, so this reports zero rows
        // instead of throwing.
        return if (::countryList.isInitialized) {
            countryList.size
        } else {
            0
        }
    }

    override fun getFilter(): Filter {
        // Each call builds a new filter over fullCountryList, with this adapter receiving its
        // results.
        return CountryFilter(fullCountryList, this)
    }

    override fun filterApplied(countries: List<Country>) {
        countryList = countries
        // A filtered list can differ at any position, so the whole data set is refreshed.
        notifyDataSetChanged()
    }

    fun updateCountryList(countryList: List<Country>) {
        fullCountryList = countryList
        this.countryList = countryList
        notifyDataSetChanged()
    }
}
