/*
 * Wraps one nullable phone string and parcels it as a single string, so a null value is read back
 * as null.
 */
package com.dalnolio.app.ui.activity.editprofile

import android.os.Parcel
import android.os.Parcelable

data class PhoneValue(var value: String?): Value(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flag: Int) = parcel.run {
        writeString(value)
    }

    override fun describeContents() = 0

    companion object CREATOR: Parcelable.Creator<PhoneValue> {
        override fun newArray(size: Int) = Array<PhoneValue?>(size) { null }

        override fun createFromParcel(parcel: Parcel) = parcel.run {
            PhoneValue(
                value = readString()
            )
        }
    }
}
