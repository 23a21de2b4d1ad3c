/*
 * Wraps one nullable free-text string and parcels it as a single string that is read back
 * unchanged, null included.
 */
package com.dalnolio.app.ui.activity.editprofile

import android.os.Parcel
import android.os.Parcelable

data class TextValue(var value: String?): Value(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flag: Int) = parcel.run {
        writeString(value)
    }

    override fun describeContents() = 0

    companion object CREATOR: Parcelable.Creator<TextValue> {
        override fun newArray(size: Int) = Array<TextValue?>(size) { null }

        override fun createFromParcel(parcel: Parcel) = parcel.run {
            TextValue(
                value = readString()
            )
        }
    }
}
