/*
 * Shows a history section whose link counts a type's task results, and passes the loaded list to a
 * callback supplied by the caller when the link is tapped. The view model is injected lazily from
 * Koin. Each attach to the window asks it to load data for `type`. Results arrive through
 * LiveData, which is observed once a lifecycle owner is attached. `type` must be assigned before
 * the view is attached, or reading the lateinit property throws.
 */
package com.dalnolio.mp_ui_component.customview.sections.history

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_component.customview.sections.base.SectionView
import com.dalnolio.mp_ui_component.customview.sections.history.viewentry.model.HistoryModel
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_style.style.Stylable
import kotlinx.android.synthetic.main.view_history.view.*
import org.koin.core.context.KoinContextHandler

internal class HistorySectionView @JvmOverloads constructor(
    context: Context,
    private val onViewEntries: (tasksResult: ArrayList<TaskResult>) -> Unit,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    title: String
) : BaseConstraintLayout<HistoryModel, HistoryViewModel>(context, attrs, defStyleAttr), SectionView, Stylable {
    override lateinit var type: String
    override val viewModel: HistoryViewModel by KoinContextHandler.get()
        .inject<HistoryViewModel>(mode = LazyThreadSafetyMode.NONE)

    /**
     * Set only once data arrives, so a tap on the entries link before the first result is ignored.
     */
    private lateinit var tasksResult: ArrayList<TaskResult>
    override var title: String = title

    /**
     * Inflation must come first, because initListeners and updateStyle reach tvViewEntries and
     * tvTitle through synthetic lookups that need the inflated children.
     */
    init {
        View.inflate(context, R.layout.view_history, this)
        initListeners()
        updateStyle()
    }

    /**
     * Runs on every attach, so detaching and reattaching the view starts a new load.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getHistoryData()
    }

    private fun observeData(lifecycleOwner: LifecycleOwner) {
        // Each emission replaces the cached list and the label text, and LiveData drops this
        // observer once the owner is destroyed.
        viewModel.getHistoryData.observe(lifecycleOwner, Observer {
            fetchData(it.taskResults)
        })
    }

    private fun initListeners() {
        tvViewEntries.setOnClickListener {
            if (::tasksResult.isInitialized) onViewEntries.invoke(tasksResult)
        }
    }

    private fun fetchData(taskResList: List<TaskResult>) {
        // Copied into an ArrayList because the onViewEntries callback takes that type.
        tasksResult = ArrayList(taskResList)
        tvTitle.text = context.getString(R.string.detail_section_history_title)

        val numOfSections = taskResList.size
        // For example, 3 results select the plural form for quantity 3, formatted with 3, while an
        // empty list shows the no-entries string and removes the label's compound drawables.
        if (numOfSections >= 1) {
            tvViewEntries.text = context.resources.getQuantityString(
                R.plurals.detail_section_history_view_entries, numOfSections, numOfSections
            )
        } else if (numOfSections == 0) {
            tvViewEntries.text = context.getString(R.string.no_entries)
            tvViewEntries.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun getHistoryData() {
        viewModel.getHistoryData(type)
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeData(lifecycleOwner)
    }
}
