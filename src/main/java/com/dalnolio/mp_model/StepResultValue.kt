/*
 * Wraps a step count so it can travel in a Parcel as a single int. Zero is the default when no
 * count is given.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class StepResultValue(
    val steps: Int = 0
) : Parcelable {
    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The single int written here is the only value createFromParcel reads back.
        parcel.writeInt(steps)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StepResultValue> {
            override fun createFromParcel(parcel: Parcel) = StepResultValue(
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<StepResultValue?> = arrayOfNulls(size)
        }
    }
}
