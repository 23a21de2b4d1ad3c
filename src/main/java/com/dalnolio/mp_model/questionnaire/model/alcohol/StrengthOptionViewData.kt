/*
 * Parcelable label and strength value pair; the label is written before the value, and Creator
 * must read them back in that same order.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

import android.os.Parcel
import android.os.Parcelable

class StrengthOptionViewData(val label: String, val value: Double) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeDouble(value)
    }

    class Creator : Parcelable.Creator<StrengthOptionViewData> {
        override fun createFromParcel(input: Parcel) =
            StrengthOptionViewData(input.readString()!!, input.readDouble())

        override fun newArray(size: Int) = arrayOfNulls<StrengthOptionViewData>(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
