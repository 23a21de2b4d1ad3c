/*
 * Builds the severity section as a custom view: it inflates a layout holding a header and a
 * labeled seekbar, fills both from its injected view model's live data, and passes seekbar changes
 * out through onSeverityChanged. The children get data only after a lifecycle owner is attached
 * and observation begins.
 */
package com.dalnolio.mp_ui_component.customview.sections.symptom.severity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalnolio.mp_model.Scale
import com.dalnolio.mp_model.Symptom
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.BaseConstraintLayout
import com.dalnolio.mp_ui_kit.basiccomponent.control.labeledseekbar.LabeledSeekbarState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview.HeaderType
import kotlinx.android.synthetic.main.view_symptom_severity.view.*
import org.koin.core.context.KoinContextHandler

class SymptomSeverityView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null,
            defStyle: Int = 0) : BaseConstraintLayout<SymptomSeverityState, SymptomSeverityViewModel>(context, attrs, defStyle) {
    // Resolved lazily from the global Koin context, so a SymptomSeverityViewModel definition must
    // be registered there before first use.
    override val viewModel: SymptomSeverityViewModel by KoinContextHandler.get().inject()

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getLiveData().observe(lifecycleOwner, Observer {
            val headerViewState = String.format(context.getString(R.string.flow_symptoms_severity_heading),
                it?.user?.name?.givenName)
            val subHeaderViewState = context.getString(R.string.flow_symptoms_severity_subheading)
            headerView.viewModel.setData(HeaderState(headerViewState, subHeaderViewState, HeaderType.Small))

            // An empty Symptom stands in when the state or its symptom is missing, so the seekbar
            // always receives a state.
            val labeledViewState = it?.symptom ?: Symptom()
            labeledSeekbar.viewModel.setData(LabeledSeekbarState(labeledViewState))
        })
    }

    var onSeverityChanged: ((severity: Scale) -> Unit)? = null

    init {
        // Inflation comes first because setupListeners reaches labeledSeekbar through the
        // synthetic view lookup.
        View.inflate(context, R.layout.view_symptom_severity, this)
        updateStyle()
        setupListeners()
    }

    private fun updateStyle() {

    }

    private fun setupListeners() {
        labeledSeekbar.onSeverityChanged = { scale ->
            onSeverityChanged?.invoke(scale)
        }
    }

    // LiveData delivers its latest value when observation starts, so data set before attachment
    // still shows.
    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
    }

}
