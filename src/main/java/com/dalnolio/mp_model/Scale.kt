/*
 * Pairs a text value with an integer severity and writes both into a Parcel, text first, then
 * severity.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class Scale(
    var value: String = "",
    var severity: Int = 0
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeInt(severity)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Scale> {
            override fun createFromParcel(parcel: Parcel) = Scale(
                parcel.readString()!!,
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<Scale?> = arrayOfNulls(size)
        }
    }
}
