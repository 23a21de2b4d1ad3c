/*
 * Sealed, serializable chart payloads: plain x-y points, or an x with a min-max pair.
 */
package com.dalnolio.mp_ui_component.customview.charts.data

import java.io.Serializable
import kotlin.Pair

sealed class ChartData : Serializable {
    class Line(val chartLineData: List<Pair<Double, Double>>) : ChartData()
    class MinMax(val chartMinMaxData: List<Pair<Double, Pair<Double, Double>>>) : ChartData()
}
