/*
 * Holds a sleep duration as separate hour and minute counts and moves them through a Parcel.
 * Neither field is bounded, so nothing keeps minutes below 60.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class SleepDetails(
    val hours: Int = 0,
    val minutes: Int = 0
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Hours go first; createFromParcel reads the two ints in that same order.
        parcel.writeInt(hours)
        parcel.writeInt(minutes)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SleepDetails> {
            override fun createFromParcel(parcel: Parcel) = SleepDetails(
                parcel.readInt(),
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<SleepDetails?> = arrayOfNulls(size)
        }
    }
}
