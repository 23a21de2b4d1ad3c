/*
 * Describes a card's chart preview. None hides the chart container, and Chart carries the data and
 * range passed to the chart's view model.
 */
package com.dalnolio.mp_ui_component.customview.modulecard

import com.dalnolio.mp_ui_component.customview.charts.data.ChartData
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeType
import java.io.Serializable

sealed class PreviewType : Serializable {
    object None : PreviewType()
    class Chart(
        val data: ChartData,
        val range: ChartRangeType
    ) : PreviewType()
}
