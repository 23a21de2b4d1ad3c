/*
 * Holds a chart container's view state and chart data as LiveData, plus the range, task type and
 * axis flag from the last setChartData call. setData replaces the whole state object. The state
 * property returns a fresh copy built from that object, with defaults when no value is set.
 * Assigning state copies its fields into the current LiveData value in place, which does not
 * notify observers, and it changes nothing until setData has stored a value.
 */
package com.dalnolio.mp_ui_component.customview.charts.chartcontainer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalnolio.mp_ui_component.customview.charts.ChartDisplayMode
import com.dalnolio.mp_ui_component.customview.charts.data.ChartData
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeType
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewModel

class ChartContainerViewModel : CustomViewModel<ChartContainerState> {
    private val mutableLiveData = MutableLiveData<ChartContainerState>()
    private val mutableChartData = MutableLiveData<ChartData>()
    var range = ChartRangeType.day
        private set
    var moduleTaskType = ""
        private set
    val liveData: LiveData<ChartContainerState>
        get() = mutableLiveData
    val chartData: LiveData<ChartData>
        get() = mutableChartData

    private var showAxis: Boolean = false

    /**
     * The getter builds a new ChartContainerState from liveData.value on every read, so the stored
     * field is never returned and editing the result does not change the live state.
     */
    override var state: ChartContainerState? = null
        get() {
            val lowestVisibleX = liveData.value?.lowestVisibleX ?: 0.0
            val highestVisibleX = liveData.value?.highestVisibleX ?: 0.0
            val hasData = liveData.value?.hasData ?: false
            val chartRangeType = liveData.value?.chartRangeType ?: ChartRangeType.day
            val visibleDateRange = liveData.value?.visibleDateRange
            val mode = liveData.value?.mode ?: ChartDisplayMode.preview
            val range = liveData.value?.range
            return ChartContainerState(lowestVisibleX, highestVisibleX, hasData, chartRangeType, visibleDateRange, mode, range)
        }
        set(state) {
            field = state
            restore(field)
        }

    /**
     * Uses setValue, so it must run on the main thread, and observers are notified at once.
     */
    fun setData(state: ChartContainerState) {
        mutableLiveData.value = state
    }

    fun setChartData(chartData: ChartData, range: ChartRangeType, moduleTaskType: String, showAxis: Boolean = false) {
        // postValue hands chartData to the main thread asynchronously, while range, showAxis and
        // moduleTaskType below are updated immediately.
        this.mutableChartData.postValue(chartData)
        this.range = range
        this.showAxis = showAxis
        this.moduleTaskType = moduleTaskType
    }

    fun showAxis(): Boolean = showAxis

    /**
     * Each assignment is skipped when liveData has no value. A null state resets the fields to the
     * same defaults the state getter uses.
     */
    private fun restore(state: ChartContainerState?) {
        liveData.value?.lowestVisibleX = state?.lowestVisibleX ?: 0.0
        liveData.value?.highestVisibleX = state?.highestVisibleX ?: 0.0
        liveData.value?.hasData = state?.hasData ?: false
        liveData.value?.chartRangeType = state?.chartRangeType ?: ChartRangeType.day
        liveData.value?.visibleDateRange = state?.visibleDateRange
        liveData.value?.mode = state?.mode ?: ChartDisplayMode.preview
        liveData.value?.range = state?.range
    }
}
