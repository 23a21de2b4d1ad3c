/*
 * Holds a chart section's state and parcels it by hand through the companion Parceler. write
 * stores title, entry count and range name in that order; the private constructor reads them back
 * in the same order, so items is always null after a round trip.
 */
package com.dalnolio.mp_ui_component.customview.sections.chart

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_ui_component.customview.charts.data.ChartRangeType
import com.dalnolio.mp_ui_component.customview.charts.data.ListData
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChartModel (
        var title:String?,
        var entriesCount:Int,
        var range:ChartRangeType,
        var items:ListData? = null
        ):CustomViewState,Parcelable {

    // items are not written to the parcel and come back as null
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            ChartRangeType.valueOf(parcel.readString() ?: ChartRangeType.day.name)
    )

    companion object : Parceler<ChartModel> {
        override fun ChartModel.write(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeInt(entriesCount)
            // The range is stored by its name; a null read falls back to day.
            parcel.writeString(range.name)
        }

        override fun create(parcel: Parcel): ChartModel {
            return ChartModel(parcel)
        }
    }
}
