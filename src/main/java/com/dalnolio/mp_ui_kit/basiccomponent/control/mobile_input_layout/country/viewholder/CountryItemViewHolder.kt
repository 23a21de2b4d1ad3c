/*
 * Binds one country row in a RecyclerView: create inflates item_country, and setData converts the
 * country to a CountryCode, fills the flag, dial-code and name views, and reports taps to the
 * adapter's listener.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.country.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.country.adapter.CountryRecyclerViewAdapter
import com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.country.converter.CountryToCountryViewDataConverter
import com.dalnolio.mp_utils.phone_number_utils.CountryListProvider

class CountryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setData(
        country: CountryListProvider.Country,
        listener: CountryRecyclerViewAdapter.OnCountryItemClickListener,
    ) {
        with(itemView) {
            val countryViewData =
                CountryToCountryViewDataConverter(country)
            this.findViewById<EmojiTextView>(R.id.imageCountryFlag)
                .text = countryViewData.countryEmojiCode
            this.findViewById<TextView>(R.id.textCountryCode).text =
                countryViewData.countryCodeValue
            this.findViewById<TextView>(R.id.textCountryName).text =
                country.name

            // Each bind replaces the row's previous click listener, so a recycled holder reports
            // only the country it was last bound to, passing the converted CountryCode rather than
            // the raw country.
            setOnClickListener {
                listener.onCountryItemClicked(countryViewData)
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): CountryItemViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself; the parent is
            // still passed so the layout's params resolve against it.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_country, parent, false)
            return CountryItemViewHolder(view)
        }
    }
}
