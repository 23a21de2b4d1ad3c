/*
 * Holds a completed-test count as parcelable view state and derives a capped count and a max flag
 * from it; the Creator rebuilds it from the two ints that writeToParcel writes, in the same order.
 */
package com.dalnolio.mp_ui_component.customview.sections.wordrecall.model

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class RevereTestCompleteCountModel(
    private var value: Int = 0,
    private var maxValue: Int = MAX_VALUE
) : CustomViewState {
    /**
     * Both derived fields are computed once from the constructor values: for example, value 3 with
     * the default ceiling 2 gives count 2 and isMax true, while value 1 gives count 1 and isMax
     * false.
     */
    val count: Int = value.coerceAtMost(maxValue)
    val isMax: Boolean = value >= maxValue

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
        parcel.writeInt(maxValue)
    }

    companion object {
        private const val MAX_VALUE = 2
        @JvmField
        val CREATOR: Parcelable.Creator<RevereTestCompleteCountModel> = Creator()
    }

    class Creator : Parcelable.Creator<RevereTestCompleteCountModel> {
        override fun createFromParcel(parcel: Parcel): RevereTestCompleteCountModel =
            RevereTestCompleteCountModel(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<RevereTestCompleteCountModel?> = arrayOfNulls(size)
    }
}
