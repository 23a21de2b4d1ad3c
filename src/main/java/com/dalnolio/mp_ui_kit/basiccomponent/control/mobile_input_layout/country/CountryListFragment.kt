/*
 * Shows a themed dialog for searching and picking a country, then reports the chosen CountryCode
 * to a registered callback. On creation it inflates the layout and loads the country list from the
 * injected CountryListProvider. It then sets up a search box whose typed text drives the adapter's
 * filter. Next it builds the RecyclerView and adapter, and finally gives the full list to the
 * adapter. A click on a row comes back through OnCountryItemClickListener, reaches the callback
 * and closes the dialog.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.country

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnolio.mp_model.CountryCode
import com.dalnolio.mp_ui_kit.R
import com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout.country.adapter.CountryRecyclerViewAdapter
import com.dalnolio.mp_utils.phone_number_utils.CountryListProvider
import com.dalnolio.mp_utils.phone_number_utils.CountryListProvider.Country

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CountryListFragment : DialogFragment(),
    CountryRecyclerViewAdapter.OnCountryItemClickListener,
    KoinComponent {

    private lateinit var dialogContentView: View
    private lateinit var countryListAdapter: CountryRecyclerViewAdapter
    /**
     * Filled by loadCountries during onCreateDialog; reading it before the dialog is created
     * throws UninitializedPropertyAccessException.
     */
    lateinit var countries: List<Country>

    private val countryData by inject<CountryListProvider>()

    /**
     * Nullable so that clicks after onDestroyView, or before setCallback, are dropped instead of
     * delivered.
     */
    private var callback: CountrySelectionCallback? = null

    fun setCallback(callback: CountrySelectionCallback) {
        this.callback = callback
    }

    /**
     * The whole content view is built here rather than in onCreateView, because AlertDialog owns
     * the layout and receives it through setView.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val ctx = requireNotNull(context)
//        apply style
        val contextThemeWrapper: Context = ContextThemeWrapper(ctx, R.style.libui_AppTheme_Dialog)
        // Uses the theme wrapper, not the plain context, so the inflated views pick up the dialog
        // style.
        initialiseViews(contextThemeWrapper)
        return  AlertDialog.Builder(contextThemeWrapper).setView(dialogContentView).create()
    }

    /**
     * The order matters: the adapter must exist before setData uses it, and countries must be
     * loaded before setData passes them on.
     */
    private fun initialiseViews(ctx: Context) {
        dialogContentView = LayoutInflater.from(ctx).inflate(R.layout.layout_country_list, null)
        loadCountries()
        initialiseSearchView()
        initialiseRecyclerView()
        setData()
    }

    private fun loadCountries() {
        countries = countryData.getCountryListFromRaw()
    }

    private fun initialiseSearchView() {
        initialiseSearchEditText()
        initialiseSearchViewListener()
    }

    /**
     * Reaches the SearchView's inner text field through its appcompat id, because SearchView
     * itself exposes no input filters. The maximum query length comes from a resource.
     */
    private fun initialiseSearchEditText() {
        val searchView = dialogContentView.findViewById<SearchView>(R.id.searchView)
        val searchEditText = searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchEditText.hint = "Search Country"
        val maxLength = resources.getInteger(R.integer.fonb_country_search_text_max_length)
        searchEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    private fun initialiseSearchViewListener() {
        val searchView = dialogContentView.findViewById<SearchView>(R.id.searchView)
        // Both callbacks return false, so SearchView keeps its default handling of submit and
        // change.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
            // Every change, including a cleared box, refilters; an empty or blank query restores
            // the full list.
            override fun onQueryTextChange(search: String?): Boolean {
                updateFilterResults(search)
                return false
            }
        })
    }

    /**
     * getFilter builds a new CountryFilter over the full list each time, so each query is matched
     * against all countries, not the previous result.
     */
    private fun updateFilterResults(search: String?) {
        countryListAdapter.filter.filter(search)
    }

    private fun initialiseRecyclerView() {
        countryListAdapter = CountryRecyclerViewAdapter(this)
        val recyclerView = dialogContentView.findViewById<RecyclerView>(R.id.recyclerViewCountryList)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )
        recyclerView.adapter = countryListAdapter
    }

    private fun setData() {
        countryListAdapter.setData(countries)
    }

    /**
     * Forwards the selection before dismiss so the callback still runs while the fragment is
     * attached.
     */
    override fun onCountryItemClicked(countryViewData: CountryCode) {
        callback?.onCountrySelected(countryViewData)
        dismiss()
    }

    interface CountrySelectionCallback {

        fun onCountrySelected(countryViewData: CountryCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        callback = null
    }

}
