/*
 * Granularity of a chart's time axis, from day up to year.
 */
package com.dalnolio.mp_ui_component.customview.charts.data

enum class ChartRangeType {
    day,
    week,
    month,
    year
}
