/*
 * Shows one module card for a ModuleCardState. The init block inflates the layout, styles it, and
 * wires the click callbacks. Each later setData call picks one of two bodies by comparing the
 * state's type string with ModuleTaskType names. One is the daily check-in risk view, and the
 * other is the value, due label and chart preview. It then fills the footer, the seen label and
 * the action button for both. The companion flags are shared by every card and are read on each
 * setData call. A change to them shows only when a card is next bound.
 */
package com.dalnolio.mp_ui_component.customview.modulecard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.mikephil.charting.charts.LineChart
import com.dalnolio.ext.gone
import com.dalnolio.ext.visible
import com.dalnolio.mp_model.ModuleTaskType
import com.dalnolio.mp_ui_component.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.due.DueState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.due.DueStateValue
import com.dalnolio.mp_ui_kit.basiccomponent.textview.seen.SeenState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.valueunit.ValueUnitState
import com.dalnolio.mp_ui_kit.basiccomponent.textview.valueunit.updateLargeValueUnitStyle
import com.dalnolio.mp_ui_style.style.Styler
import kotlinx.android.synthetic.main.view_module_card.view.*
import org.koin.java.KoinJavaComponent.getKoin

/**
 * The constructor's cardElevation goes to the inner card container, not to this layout.
 */
class ModuleCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    cardElevation: Float = 0f
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        /**
         * By default chart previews and detail labels are shown, and due and seen labels are
         * hidden.
         */
        var showsChartPreviews = true
        var showsDueLabels = false
        var showsSeenLabels = false
        var showsDetailLabels = true
    }

    /**
     * The Styler is injected lazily on first access. That first access is updateStyle in init, so
     * Koin must be able to provide a Styler before any card is built.
     */
    val styler : Styler by getKoin().inject()

    /**
     * Both callbacks are read when a click happens, so they can be set after construction. While
     * they are null, clicks do nothing.
     */
    var cardClicked: (() -> (Unit))? = null
    var addButtonClicked: (() -> (Unit))? = null

    init {
        // Inflation must come first, because every later step reaches views of the inflated
        // layout.
        inflate(context, R.layout.view_module_card, this)
        updateStyle()
        clipToPadding = false
        cardClickedListener()
        // This runs after updateStyle, so it is the last elevation setting the container gets
        // during construction.
        mcvContainer.cardElevation = cardElevation
    }

    private fun cardClickedListener() {
        mcvContainer.setOnClickListener {
            val closure = cardClicked ?: return@setOnClickListener
            closure()
        }
        btnAdd.setOnClickListener {
            addButtonClicked?.invoke()
        }
    }

    /**
     * A null state still takes the value-and-chart branch with null fields. The due label then
     * shows due(0), the footer shows the no-recent-data text, and the preview switch does nothing.
     */
    fun setData(moduleCardState: ModuleCardState?) {
        tvTitle.text = moduleCardState?.title
        if (moduleCardState?.type == ModuleTaskType.Covid19DailyCheckIn.name) {
            dailyCheckInView.visible()
            chartContainer.gone()
            valueUnitView.gone()
            dailyCheckInView.updateStyle(styler)
            // A value other than LOW, HIGH or NONE leaves the risk display as it was.
            when(moduleCardState.value) {
                "LOW" ->  dailyCheckInView.setLowRisk()
                "HIGH" ->  dailyCheckInView.setHighRisk()
                "NONE" ->  dailyCheckInView.hideRisk()
            }
        } else {
            dailyCheckInView.gone()
            chartContainer.visible()
            valueUnitView.visible()

            // Only blood pressure and resting breathing rate get the large value style.
            if (moduleCardState?.type == ModuleTaskType.BloodPressure.name || moduleCardState?.type == ModuleTaskType.RestingBreathingRate.name) {
                valueUnitView.updateLargeValueUnitStyle()
            }
            val valueUnitState = ValueUnitState(moduleCardState?.value, moduleCardState?.unit)
            valueUnitView.viewModel.setData(valueUnitState)


            // For example, DueIn(days = 3) becomes due(days = 3) and Overdue becomes overdue(). A
            // null or any other status becomes due(days = 0).
            val dueStateValue = when (val value = moduleCardState?.dueStatus) {
                is DueStatus.DueIn -> DueStateValue.due(days = value.days)
                is DueStatus.Overdue -> DueStateValue.overdue()
                else -> DueStateValue.due(days = 0)
            }
            val dueState = DueState(text = "", dueState = dueStateValue)
            tvDue.viewModel.setData(dueState)
            tvDue.viewModel.setShowsDueLabels(showsDueLabels)

            // A null preview matches neither case, so the chart container stays visible as set
            // just above.
            when (val previewData = moduleCardState?.preview) {
                is PreviewType.None -> {
                    chartContainer.visibility = View.GONE
                }
                is PreviewType.Chart -> {
                    // With previews turned off, the container is hidden.
                    if(showsChartPreviews){
                        chartContainer.visibility = View.VISIBLE
                        chartContainer.findViewById<LineChart>(R.id.lineChart)
                            .setNoDataText(context.getString(R.string.chart_no_data))
                        // Chart data is only pushed when the type is non-null.
                        moduleCardState?.type?.let {
                            chartContainer.viewModel.setChartData(
                                previewData.data,
                                previewData.range,
                                it
                            )
                        }

                    } else {
                        chartContainer.visibility = View.GONE
                    }
                }
                else -> Unit
            }
        }
        // An empty or whitespace-only footer falls back to the no-recent-data string.
        if (moduleCardState?.footerText.isNullOrBlank()) {
            tvDetail.text = context.getString(R.string.module_list_no_recent_data)
        } else {
            tvDetail.text = moduleCardState?.footerText
        }
        // The detail label's visibility follows only the flag, not whether the footer had text.
        tvDetail.visibility = if(showsDetailLabels) View.VISIBLE else View.GONE

        val seenState = SeenState(isSeen = moduleCardState?.isSeen)
        seenTextView.viewModel.setData(seenState)

        seenTextView.visibility = if(showsSeenLabels) View.VISIBLE else View.GONE

        setActionButton(moduleCardState?.type ?: "")
    }

    private fun setActionButton(type: String?){
        val text = getAction(type)
        // The button is shown only when getAction finds a label for the type.
        btnAdd.visibility = if (text != null) View.VISIBLE else View.GONE
        btnAdd.text = text
    }

    /**
     * Maps a type name to an action label. Weight gives the add string, Step gives the sync
     * string, Covid19DailyCheckIn gives the check-in string, and any unlisted name gives null.
     */
    private fun getAction(type: String?): String?  {
        return when {
            type == ModuleTaskType.Journal.name ||
            type == ModuleTaskType.Temperature.name ||
            type == ModuleTaskType.OxygenSaturation.name ||
            type == ModuleTaskType.PulseOximetry.name ||
            type == ModuleTaskType.ZWeight.name ||
            type == ModuleTaskType.HeightZScore.name ||
            type == ModuleTaskType.HeartRate.name ||
            type == ModuleTaskType.RestingHeartRate.name ||
            type == ModuleTaskType.RestingBreathingRate.name ||
            type == ModuleTaskType.Symptom.name ||
            type == ModuleTaskType.Photo.name ||
            type == ModuleTaskType.Weight.name ||
            type == ModuleTaskType.Videos.name ||
            type == ModuleTaskType.BloodPressure.name ||
            type == ModuleTaskType.RevereTest.name -> {
                context.getString(R.string.common_action_add)
            }
            type == ModuleTaskType.Step.name -> {
                context.getString(R.string.common_action_sync)
            }
            // This is a separate branch that returns the same sync string as Step.
            type == ModuleTaskType.HighFrequencyStep.name -> {
                context.getString(R.string.common_action_sync)
            }

            type == ModuleTaskType.Covid19DailyCheckIn.name -> {
                context.getString(R.string.common_action_check_in)
            }

            else -> {
                null
            }
        }
    }
}
