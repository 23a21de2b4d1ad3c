/*
 * Pairs a key with a bucket string and passes both through an Android Parcel, writing the key
 * first and then the bucket, and reading them back in that order.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class HighFrequencyStepResultValue(
    val key: String = "",
    val bucket: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(bucket)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HighFrequencyStepResultValue> = object : Parcelable.Creator<HighFrequencyStepResultValue> {
            // A null string read from the parcel fails the non-null assertion instead of becoming
            // empty.
            override fun createFromParcel(parcel: Parcel): HighFrequencyStepResultValue = HighFrequencyStepResultValue(
                key = parcel.readString()!!,
                bucket = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<HighFrequencyStepResultValue?> = arrayOfNulls(size)
        }
    }
}
