/*
 * Pairs a display label with a stored value, and parcels both as two strings in label-then-value
 * order.
 */
package com.dalnolio.app.ui.activity.editprofile

import android.os.Parcel
import android.os.Parcelable

data class Option(val label: String, val value: String): Parcelable {
    override fun writeToParcel(parcel: Parcel, flag: Int) = parcel.run {
        writeString(label)
        writeString(value)
    }

    override fun describeContents() = 0

    companion object CREATOR: Parcelable.Creator<Option> {
        /**
         * Reads must follow that same order. A null string in either slot makes the non-null
         * assertion throw.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            Option(
                label = readString()!!,
                value = readString()!!
            )
        }

        override fun newArray(size: Int) = Array<Option?>(size) { null }
    }
}
