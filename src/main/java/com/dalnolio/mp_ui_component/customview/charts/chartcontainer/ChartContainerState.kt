/*
 * Holds a chart container's saved view state and flattens it to and from a Parcel, so it can be
 * kept across view recreation. writeToParcel and createFromParcel must keep the same field order,
 * because a Parcel is read back by position. Enums are stored as their names and rebuilt with
 * valueOf.
 */
package com.dalnolio.mp_ui_component.customview.charts.chartcontainer

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_ui_component.customview.charts.ChartDisplayMode
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeType
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import com.dalnolio.mp_utils.DateManager

data class ChartContainerState(
    var lowestVisibleX: Double = 0.0,
    var highestVisibleX: Double = 0.0,
    var hasData: Boolean = false,
    var chartRangeType: ChartRangeType = ChartRangeType.day,
    var visibleDateRange: DateManager.DateRange?,
    var mode: ChartDisplayMode,
    var range: ChartRangeType?
) : CustomViewState {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeDouble(lowestVisibleX)
            writeDouble(highestVisibleX)
            // The Boolean is stored as 1 or 0, and createFromParcel reads any non-zero value as
            // true.
            writeInt(if (hasData) 1 else 0)
            writeString(chartRangeType.name)
            writeParcelable(visibleDateRange, flags)
            writeString(mode.name)
            // A 1 or 0 presence flag comes before the optional range name, so a null range writes
            // only the 0 and the reader knows whether a string follows.
            if (range != null) {
                writeInt(1)
                writeString(range!!.name)
            } else {
                writeInt(0)
            }
        }
    }

    /**
     * The companion is named CREATOR so Android's Parcelable machinery can find this creator on
     * the class.
     */
    companion object CREATOR : Parcelable.Creator<ChartContainerState> {
        override fun createFromParcel(parcel: Parcel): ChartContainerState {
            val lowestVisibleX = parcel.readDouble()
            val highestVisibleX = parcel.readDouble()
            val hasData = parcel.readInt() != 0
            // valueOf throws if a stored name no longer matches an enum constant.
            val chartRangeType = ChartRangeType.valueOf(parcel.readString()!!)
            val visibleDateRange = parcel.readParcelable<DateManager.DateRange>(ChartContainerState::class.java.classLoader) // nullable
            val mode = ChartDisplayMode.valueOf(parcel.readString()!!)
            val nullableRangeName = parcel.readInt() != 0
            val range: ChartRangeType? = if (nullableRangeName) {
                ChartRangeType.valueOf(parcel.readString()!!)
            } else null
            return ChartContainerState(lowestVisibleX, highestVisibleX, hasData, chartRangeType, visibleDateRange, mode, range)
        }

        override fun newArray(size: Int): Array<ChartContainerState?> = arrayOfNulls(size)
    }
}
