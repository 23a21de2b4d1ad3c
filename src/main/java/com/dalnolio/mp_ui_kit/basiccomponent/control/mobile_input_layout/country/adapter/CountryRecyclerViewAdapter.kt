/*
 * Binds countries to rows and filters them for the search box. It keeps two lists: the full list
 * from setData, and the displayed list that filtering replaces. Each getFilter call makes a
 * CountryFilter over the full list. That filter reports back through onCountryListFiltered, which
 * swaps the displayed list and redraws.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.country.adapter

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.dalnolio.mp_model.CountryCode
import com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.country.viewholder.CountryItemViewHolder
import com.dalnolio.mp_utils.phone_number_utils.CountryListProvider.Country

class CountryRecyclerViewAdapter(

        private val listener: CountryRecyclerViewAdapter.OnCountryItemClickListener
) : RecyclerView.Adapter<CountryItemViewHolder>() , Filterable , CountryFilter.Listener{

        /**
         * Source for every filter run; only setData changes it.
         */
        private var countryList: List<Country> = emptyList()
        /**
         * Backs getItemCount and onBindViewHolder, so positions always index this list, not
         * countryList.
         */
        private var filteredCountryList: List<Country> = emptyList()

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): CountryItemViewHolder {
                return CountryItemViewHolder.create(parent)
        }

        /**
         * Resets both lists, which clears any filter in effect, and redraws everything.
         */
        fun setData(countryList: List<Country>) {
               this.countryList = countryList
               this.filteredCountryList = countryList
               notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: CountryItemViewHolder, position: Int) {
                // The click listener goes to each holder so a row click can reach the fragment.
                holder.setData(filteredCountryList[position], listener)
        }

        override fun getItemCount(): Int {
                return filteredCountryList.size
        }

        override fun getFilter(): Filter {
               return CountryFilter(countryList, this)
        }

        /**
         * Called from CountryFilter.publishResults on the main thread, where changing adapter data
         * is allowed.
         */
        override fun onCountryListFiltered(countries: List<Country>) {
                this.filteredCountryList = countries
                notifyDataSetChanged()
        }

        interface OnCountryItemClickListener {

                fun onCountryItemClicked(countryViewData: CountryCode)
        }
}
