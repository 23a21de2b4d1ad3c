/*
 * A list row's content: chart data, or a history count with an optional last date.
 */
package com.dalnolio.mp_ui_component.customview.charts.data

import org.threeten.bp.Instant

sealed class ListData {
    class Chart(val data: ChartData): ListData()
    class History(val count: Int, val lastDate: Instant?): ListData()
}
