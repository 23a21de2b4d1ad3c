/*
 * A section view that shows a task's history as a vertical list, or a no-history message when
 * there are no results. On attach to a window it asks the view model to load history for its type.
 * Once a lifecycle owner is attached, it observes getHistoryData and rebuilds the content on each
 * emission. type must be set before the view is attached, because onAttachedToWindow reads it.
 */
package com.dalnolio.mp_ui_component.customview.sections.symptom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnolio.mp_model.SymptomsResultValue
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.base.SectionView
import com.dalnolio.mp_ui_component.customview.sections.history.viewentry.ViewHistoryEntriesActivity
import com.dalnolio.mp_ui_component.customview.sections.history.viewentry.adapter.HistoryEntriesAdapter
import com.dalnolio.mp_ui_component.customview.sections.history.viewentry.model.HistoryModel
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_style.style.Stylable
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.view_symptom_history.view.*
import org.koin.core.context.KoinContextHandler

class SymptomHistorySectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseConstraintLayout<HistoryModel, SymptomHistoryViewModel>(
    context,
    attrs,
    defStyle
), SectionView, Stylable {

    /**
     * Resolved lazily from the global Koin context on first access. Mode NONE does no locking, so
     * it relies on that first access happening on a single thread.
     */
    private val koinViewModel: SymptomHistoryViewModel by KoinContextHandler.get()
        .inject<SymptomHistoryViewModel>(mode = LazyThreadSafetyMode.NONE)

    override val viewModel: SymptomHistoryViewModel
        get() = koinViewModel
    override lateinit var type: String
    /**
     * Holds a copy of the latest emitted results; fetchData sets it before setupEntriesList reads
     * it.
     */
    private lateinit var tasksResult: ArrayList<TaskResult>
    override lateinit var title: String

    /**
     * A single adapter is kept for the view's lifetime, and taps on its rows go to onEntryClicked.
     */
    private val entriesAdapter = HistoryEntriesAdapter(::onEntryClicked)

    init {
        // Inflates into this view itself; the synthetic view references used by updateStyle and
        // fetchData resolve only after this line.
        View.inflate(context, R.layout.view_symptom_history, this)
        updateStyle()
    }

    private fun onEntryClicked(task: TaskResult) {
        // Bodies other than SymptomsResultValue fall through the when and do nothing, and symptom
        // results with an empty list are ignored too.
        when (val body = task.body) {
            is SymptomsResultValue -> {
                if (body.symptoms.isEmpty()) {
                    return
                }
                ViewHistoryEntriesActivity.open(context, type, task)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getHistoryData()
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeData(lifecycleOwner)
    }

    private fun observeData(lifecycleOwner: LifecycleOwner) {
        // Bound to the given owner, so updates stop when that lifecycle ends; each emission
        // replaces what is shown.
        viewModel.getHistoryData.observe(lifecycleOwner, Observer {
            fetchData(it.taskResults)
        })
    }

    private fun fetchData(taskResList: List<TaskResult>) {
        // ArrayList(taskResList) makes a separate list, so the held results do not share the
        // emitted list instance.
        tasksResult = ArrayList(taskResList)
        tvTitle.text = context.getString(R.string.symptom_header)
        if (taskResList.isEmpty()) {
            clNoHistory.visibility = View.VISIBLE
            // The wording depends on type: the symptoms module title gets symptom-specific text,
            // and any other type gets generic entry text.
            if (type == context.getString(R.string.module_symptoms_title)) {
                tvNoHistoryTitle.text = context.getString(R.string.no_symptoms_added_yet)
                tvNoHistorySubtitle.text = context.getString(R.string.add_symptom)
            } else {
                tvNoHistoryTitle.text = context.getString(R.string.no_entries_added_yet)
                tvNoHistorySubtitle.text = context.getString(R.string.add_record)
            }
            clHistory.visibility = View.GONE
        } else {
            clNoHistory.visibility = View.GONE
            clHistory.visibility = View.VISIBLE
            setupEntriesList()
        }
    }

    private fun setupEntriesList() {
        // The layout manager and adapter are set again on every non-empty emission, reusing the
        // same adapter with the new data.
        rvJournalEntries.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        entriesAdapter.setData(tasksResult)
        rvJournalEntries.adapter = entriesAdapter
    }

    private fun getHistoryData() {
        // This only starts loading; results arrive through the same-named getHistoryData stream
        // observed in observeData.
        viewModel.getHistoryData(type)
    }

}
