/*
 * Lists the two modes a chart container's state can record.
 */
package com.dalnolio.mp_ui_component.customview.charts

enum class ChartDisplayMode {
    preview,
    detail
}
