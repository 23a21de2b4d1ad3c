/*
 * A chart point's value and date as nullable text, with its range.
 */
package com.dalnolio.mp_ui_component.customview.sections.chart

import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeType

data class ChartPointData(
        val pointValue:String?,
        val pointDate:String?,
        val range: ChartRangeType
)
