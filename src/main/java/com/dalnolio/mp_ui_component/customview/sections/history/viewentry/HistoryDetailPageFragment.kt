/*
 * Shows one history entry as a detail page: a date title, then either a list of symptom results or
 * a scrolling journal text, chosen by the type of the entry's body. The entry comes from the
 * fragment arguments, and the back arrow asks the host activity, through HistoryDetailsBridge, to
 * go back. onViewCreated wires the back arrow, styles the texts, sets the title and then fills the
 * body, each step looking up its views in the inflated layout.
 */
package com.dalnolio.mp_ui_component.customview.sections.history.viewentry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.mp_model.JournalResultValue
import com.dalnolio.mp_model.SymptomsResultValue
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.history.viewentry.adapter.SymptomResultsAdapter
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import com.dalnolio.mp_utils.DateTimeUtils
import com.dalnolio.mp_utils.getDateString
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import org.koin.core.scope.Scope
import org.threeten.bp.ZoneId

@Suppress("unused")
class HistoryDetailPageFragment: BaseFragment() {

    companion object {
        fun newInstance() = HistoryDetailPageFragment()
    }

    /**
     * Resolved on first use, so the host activity must implement HistoryDetailsBridge by the time
     * the back arrow is tapped.
     */
    private val historyDetailsBridge : HistoryDetailsBridge by lazy {
        activity as HistoryDetailsBridge
    }

    /**
     * Read on first use from the arguments under "history_entry_key"; the arguments must hold a
     * TaskResult there, because the non-null cast throws otherwise.
     */
    private val entryItem : TaskResult by lazy {
        arguments?.getParcelable<TaskResult>("history_entry_key") as TaskResult
    }

    private val symptomResultsAdapter = SymptomResultsAdapter()

    /**
     * Read when the fragment is constructed, so Koin must already be started before newInstance is
     * called.
     */
    @OptIn(KoinInternal::class)
    private val rootScope: Scope = KoinContextHandler.get().scopeRegistry.rootScope

    /**
     * Fetched lazily from the root scope without locking; the code here reads it only during
     * onViewCreated, on the UI thread.
     */
    private val dateTimeUtils: DateTimeUtils by lazy(LazyThreadSafetyMode.NONE) {
        rootScope.get<DateTimeUtils>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.history_entry_detail_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        updateStyle()
        representEntry()
        setupResultsList()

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

        requireView().findViewById<TextView>(R.id.tvJournalResult).apply {
            setTextColor(styler.colorStyler.darkTextColor)
            setTypeStyle(styler.typeStyler.body)
        }
    }

    private fun representEntry(){
        // The entry date is placed in the device's default zone before its calendar date is taken,
        // so the title follows the device's zone setting.
        requireView().findViewById<TextView>(R.id.tvTitle).text = entryItem.date.atZone(ZoneId.systemDefault()).toLocalDate().getDateString(dateTimeUtils.DATE_FORMAT_MMM_D_YYYY)
    }


    private fun setupResultsList() {
        val entryValue = entryItem.body
        // Each branch sets the visibility of both views, so the page is correct for either body
        // type whatever the layout's defaults are; a body of any other type leaves both views as
        // inflated and shows no content.
        if(entryValue is SymptomsResultValue){
            requireView().findViewById<ScrollView>(R.id.svJournalText).apply {
                visibility = View.GONE
            }
            requireView().findViewById<RecyclerView>(R.id.rvSymptomResults).apply {
                visibility = View.VISIBLE
                layoutManager = LinearLayoutManager(this@HistoryDetailPageFragment.context, LinearLayoutManager.VERTICAL, false)
            }
            symptomResultsAdapter.setData(entryValue.symptoms)
            requireView().findViewById<RecyclerView>(R.id.rvSymptomResults).adapter = symptomResultsAdapter
        } else if(entryValue is JournalResultValue){
            requireView().findViewById<ScrollView>(R.id.svJournalText).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<RecyclerView>(R.id.rvSymptomResults).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tvJournalResult).apply {
                text = entryValue.text
            }
        }
    }
}
