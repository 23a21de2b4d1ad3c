/*
 * Holds one sub-score's category, status, numeric value and message, and moves it through an
 * Android Parcel. Both enums travel as their names and are restored with valueOf, so the write
 * order and read order must match field for field.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class HealthSubScoreValue(
    val subScore: HealthSubScore = HealthSubScore.BODY,
    val status: Status = Status.VERY_POOR,
    val value: Int = 0,
    val message: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(subScore.name)
        dest.writeString(status.name)
        dest.writeInt(value)
        dest.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HealthSubScoreValue> = object : Parcelable.Creator<HealthSubScoreValue> {
            // Reading a name that is not a constant of the enum throws, and a null string fails
            // the non-null assertion.
            override fun createFromParcel(parcel: Parcel): HealthSubScoreValue = HealthSubScoreValue(
                subScore = HealthSubScore.valueOf(parcel.readString()!!),
                status = Status.valueOf(parcel.readString()!!),
                value = parcel.readInt(),
                message = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<HealthSubScoreValue?> = arrayOfNulls(size)
        }
    }
}
