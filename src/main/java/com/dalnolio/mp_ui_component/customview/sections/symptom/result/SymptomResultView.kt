/*
 * Shows a heading and a vertical list of selectable symptom rows, one per SymptomResult, and
 * reports selection changes to its host. The view model comes from Koin's root scope on first
 * access. Once a lifecycle owner is attached, each state emission resets the header and rebuilds
 * the rows in llSymptoms. Hosts set onSelectionChanged to learn whether any row is selected, and
 * call getSelectedSymptomResults to read every row's flag in list order.
 */
package com.dalnolio.mp_ui_component.customview.sections.symptom.result

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderType
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderView
import com.dalnolio.mp_ui_kit.basiccomponent.textview.selectabletextview.SelectableTextView
import com.dalnolio.mp_ui_kit.basiccomponent.textview.selectabletextview.SelectableTextViewState
import com.dalnolio.mp_utils.Helpers.dpToPx
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.KoinContextHandler
import kotlin.LazyThreadSafetyMode

class SymptomResultView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : BaseConstraintLayout<SymptomResultState, SymptomResultViewModel>(context, attrs, defStyle) {

    /**
     * The root scope is looked up while the view is constructed, but the view model is fetched on
     * first access; the lazy does no locking, so that first access must come from one thread.
     */
    @OptIn(KoinInternal::class)
    override val viewModel: SymptomResultViewModel by KoinContextHandler.get().scopeRegistry.rootScope.let { rootScope ->
        lazy(LazyThreadSafetyMode.NONE) { rootScope.get<SymptomResultViewModel>() }
    }

    /**
     * Called with true when at least one row is selected after any row changes its selection; left
     * null, row changes are not reported.
     */
    var onSelectionChanged: ((Boolean) -> Unit)? = null

    init {
        inflate(context, R.layout.view_symptom_result, this)
        updateStyle()
        setupListeners()
    }

    private fun updateStyle() {

    }

    private fun setupListeners() {
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        // Observation starts only here, so no rows appear until a lifecycle owner is attached,
        // even though the layout is inflated in init.
        observeLiveData(lifecycleOwner)
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getLiveData().observe(lifecycleOwner, Observer {
            // Runs before the null check below, so a null state still sets the heading texts.
            findViewById<HeaderView>(R.id.headerView).viewModel.setData(HeaderState(
                    title = context.getString(R.string.flow_symptoms_result_heading),
                    subtitle = context.getString(R.string.flow_symptoms_result_subheading),
                    headerType = HeaderType.Small))

            // A null state adds no rows. Each emission replaces the existing children of
            // llSymptoms with new rows.
            val symptomsResults = it?.symptomsResults ?: return@Observer
            findViewById<LinearLayout>(R.id.llSymptoms).removeAllViews()
            for (result in symptomsResults) {
                val selectableTextView = SelectableTextView(context)
                selectableTextView.viewModel.setData(SelectableTextViewState(result))
                // The callback scans llSymptoms when a selection happens, not when it is
                // registered, so it covers rows added later in this loop and rows from later
                // rebuilds.
                selectableTextView.onSelectionChanged = {
                    if (onSelectionChanged != null) {
                        // Reports whether any symptom in the list is currently selected
                        onSelectionChanged?.invoke(findViewById<LinearLayout>(R.id.llSymptoms).children.any { child ->
                            (child as SelectableTextView).isSelected
                        })
                    }
                }
                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Puts a 20 dp gap above every row, the first one included.
                params.topMargin = 20.dpToPx(context).toInt()
                selectableTextView.layoutParams = params
                findViewById<LinearLayout>(R.id.llSymptoms).addView(selectableTextView)
            }
        })
    }


    /**
     * Returns one flag per row in child order, which follows symptomsResults from the last state
     * shown; with no state shown yet the list is empty.
     */
    fun getSelectedSymptomResults(): ArrayList<Boolean> {
        val selectedSymptomResults = ArrayList<Boolean>()

        findViewById<LinearLayout>(R.id.llSymptoms).children.forEach {
            selectedSymptomResults.add((it as SelectableTextView).isSelected)
        }

        return selectedSymptomResults
    }
}
