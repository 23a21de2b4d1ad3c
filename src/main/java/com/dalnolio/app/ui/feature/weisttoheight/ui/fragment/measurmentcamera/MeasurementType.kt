/*
 * Parcels the measurement view, front or side, by writing the constant's name and restoring it
 * with valueOf.
 */
package com.dalnolio.app.ui.feature.weisttoheight.ui.fragment.measurmentcamera

import android.os.Parcel
import android.os.Parcelable

enum class MeasurementType : Parcelable {
    FRONT, SIDE;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<MeasurementType> {
        override fun createFromParcel(parcel: Parcel): MeasurementType {
            // Throws if the string is null or names no constant, so renaming a constant breaks
            // parcels that hold the old name.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MeasurementType?> {
            return arrayOfNulls(size)
        }
    }
}
