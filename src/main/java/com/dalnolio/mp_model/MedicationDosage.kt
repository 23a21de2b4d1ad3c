/*
 * Carries a medication amount as a numeric value plus a unit string, and makes it Parcelable by
 * writing the double, then the string.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class MedicationDosage(var value: Double = 0.0, var unit: String = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(value)
        parcel.writeString(unit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<MedicationDosage> {
            override fun createFromParcel(parcel: Parcel): MedicationDosage {
                // Reads the fields in the order writeToParcel wrote them; a null unit string in
                // the parcel throws at the !! assertion.
                return MedicationDosage(
                        parcel.readDouble(),
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<MedicationDosage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
