/*
 * Shows the list of history entries and hands a tapped entry to the host activity to open its
 * detail page. The entries and the title argument come from HistoryDetailsBridge and are read in a
 * runnable posted from onAttach. onViewCreated only wires the back arrow and styles the title.
 */
package com.dalnolio.mp_ui_component.customview.sections.history.viewentry

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.history.viewentry.adapter.HistoryEntriesAdapter
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment

@Suppress("unused")
class HistoryEntriesListFragment : BaseFragment() {

    companion object {
        fun newInstance() = HistoryEntriesListFragment()
    }

    private val historyDetailsBridge : HistoryDetailsBridge by lazy {
        activity as HistoryDetailsBridge
    }
    /**
     * Assigned only inside the runnable posted from onAttach; setupEntriesList reads it, so it
     * must run after that assignment.
     */
    private lateinit var historyEntriesList : ArrayList<TaskResult>

    /**
     * Receives the TaskResult that the adapter passes back and asks the host to open its detail
     * page.
     */
    private val entriesAdapter = HistoryEntriesAdapter {
        historyDetailsBridge.startEntryDetailFragment(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.history_entries_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        updateStyle()
    }

    private fun initListeners(){
        requireView().findViewById<ImageView>(R.id.ivPrevious).setOnClickListener {
            historyDetailsBridge.onGoBack()
        }
    }

    private fun updateStyle(){
        requireView().findViewById<TextView>(R.id.tvTitle).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.largeTitle)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Handler().postDelayed({  // Posted so the list is set up after the view has been created.
            // Runs on the looper of the thread that called onAttach, after the current message has
            // been handled; requireView() below throws if the view is not yet created, or is
            // already destroyed, at that point.
            historyEntriesList = historyDetailsBridge.getHistoryEntriesList()
            setupEntriesList()
            // history_title is used as a format pattern, with the bridge's title passed as its
            // argument.
            requireView().findViewById<TextView>(R.id.tvTitle).text = String.format(getString(R.string.history_title), historyDetailsBridge.getHistoryTitle())
        },0)
    }

    private fun setupEntriesList(){
        requireView().findViewById<RecyclerView>(R.id.rvJournalEntries).apply {
            layoutManager = LinearLayoutManager(this@HistoryEntriesListFragment.context, LinearLayoutManager.VERTICAL, false)
        }
        entriesAdapter.setData(historyEntriesList)
        requireView().findViewById<RecyclerView>(R.id.rvJournalEntries).adapter = entriesAdapter
    }
}
