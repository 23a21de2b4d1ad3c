/*
 * Shows a searchable list of countries and hands the chosen country's flag emoji and dial code to
 * its host activity. onAttach stores the host as the selection listener, and onCreateView creates
 * the RecyclerView and its adapter. onActivityCreated then loads the country list into that
 * adapter. The options menu's SearchView sends every query change to the adapter's filter. Row
 * taps reach this fragment through the adapter Callback and are forwarded unchanged to the host.
 */
package com.dalnolio.patientmonitoringapp.ui.onboarding.verification.mobile.country

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dalnolio.patientmonitoringapp.R
import com.dalnolio.patientmonitoringapp.ui.base.BaseFragment
import com.dalnolio.patientmonitoringapp.ui.base.extensions.getDefaultCountryList

class CountryListFragment : BaseFragment(), CountryRecyclerViewAdapter.Callback {

    private lateinit var countryListAdapter: CountryRecyclerViewAdapter
    private lateinit var countrySelectionListener: Callback

    interface Callback {
        fun onCountrySelected(countryFlagEmojiCode: String?, countryCode: String?)
    }

    companion object {
        fun newInstance(): CountryListFragment {
            return CountryListFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked, so the search action would not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_country_list, menu)
        // menu_country_list must give action_search a SearchView action view, or this cast fails.
        val searchView = menu?.findItem(R.id.action_search)?.actionView as SearchView

        initialiseSearchView(searchView)
    }

    private fun initialiseSearchView(searchView: SearchView) {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Each text change starts an asynchronous filter pass over the adapter's full
                // list. The visible rows change only when that pass publishes its result.
                countryListAdapter.filter.filter(newText)
                return false
            }

            // Submitting does nothing extra, because filtering has already followed every
            // keystroke.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })

        // search_src_text is the SearchView's inner EditText, reached directly to set its hint and
        // input filters.
        val searchEditText = searchView.findViewById(R.id.search_src_text) as EditText
        searchEditText.hint = resources.getString(R.string.MPK_SELECT_COUNTRY_SEARCH_TOOLBAR_HINT)
        val maxLength = resources.getInteger(R.integer.select_country_toolbar_max_length)
        // Replaces any existing input filters with a single length cap, so the query can never
        // exceed the configured maximum.
        searchEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement Callback. Throwing here surfaces a missing interface at attach
        // time instead of at the first selection.
        if (context is CountryListFragment.Callback) {
            countrySelectionListener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement CountryListFragment.Callback!"
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_country_list, container, false)

        showToolbar()
        baseListener.updateToolbarTitle(getString(R.string.MPK_SELECT_COUNTRY_TITLE))

        initRecyclerView(view)

        return view
    }

    private fun initRecyclerView(v: View) {
        val rv = v.findViewById(R.id.rv_country_list) as RecyclerView
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.addItemDecoration(DividerItemDecoration(rv.context, LinearLayoutManager.VERTICAL))
        // The adapter starts with no list, so it reports zero rows until updateCountryList runs.
        countryListAdapter = CountryRecyclerViewAdapter(context, this)
        rv.adapter = countryListAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This runs after onCreateView, so the adapter that updateCountryList fills already
        // exists.
        updateCountryList()
    }

    private fun updateCountryList() {
        val countries = getDefaultCountryList(resources)

        countryListAdapter.updateCountryList(countries)
    }

    override fun onCountrySelected(countryFlagEmojiCode: String?, countryCode: String?) {
        // Forwards the emoji and dial code exactly as the tapped row supplied them.
        countrySelectionListener.onCountrySelected(countryFlagEmojiCode, countryCode)
    }

    override fun allowsBackNavigation(): Boolean {
        return true
    }
}
