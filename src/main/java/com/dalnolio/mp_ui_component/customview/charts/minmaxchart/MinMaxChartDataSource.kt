/*
 * For the day range only, rescales x from epoch milliseconds, through dateManager.middleOfHour,
 * into units of timeStep seconds; other ranges pass through unchanged.
 */
package com.dalnolio.mp_ui_component.customview.charts.minmaxchart

import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeType
import com.dalnolio.mp_utils.DateManager
import org.koin.core.context.KoinContextHandler
import java.util.ArrayList
import java.util.Date
import kotlin.Pair

data class MinMaxChartDataSource(
    val chartRangeType: ChartRangeType = ChartRangeType.day,
    val entries: List<Pair<Double, Pair<Double, Double>>> = ArrayList(),
    val timeStep: Long
) {
    /**
     * Injected lazily from global Koin, so Koin must be started before the first day-range call.
     */
    private val dateManager: DateManager by KoinContextHandler.get().inject()

    fun chartEntries(): List<Pair<Double, Pair<Double, Double>>> {
        return when (chartRangeType) {
            ChartRangeType.day -> dayEntries()
            ChartRangeType.week, ChartRangeType.month, ChartRangeType.year -> entries
        }
    }

    /**
     * Example: a snapped time of 5,400,000 ms with timeStep 3600 gives 1.5; a timeStep of zero
     * yields Infinity or NaN.
     */
    private fun dayEntries(): List<Pair<Double, Pair<Double, Double>>> {
        return entries.map { (x, y) ->
            val date = dateManager.middleOfHour(Date(x.toLong()))
            (date.time.toDouble() / 1000 / timeStep) to y
        }
    }
}
