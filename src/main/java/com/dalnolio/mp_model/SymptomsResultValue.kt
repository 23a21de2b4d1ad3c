/*
 * Holds a list of SymptomResult entries and parcels it as a size followed by each entry's title
 * and Scale, in list order.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class SymptomsResultValue(
    val symptoms: MutableList<SymptomResult> = mutableListOf()
) : Parcelable {

    /**
     * Entries are written without per-item null markers, so the reader takes exactly size records
     * through SymptomResult.CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(symptoms.size)
        symptoms.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SymptomsResultValue> {
        override fun createFromParcel(parcel: Parcel): SymptomsResultValue {
            return SymptomsResultValue(
                mutableListOf<SymptomResult>().apply {
                    // An empty list writes only 0, so the loop is skipped and an empty list is
                    // returned.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(SymptomResult.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SymptomsResultValue?> {
            return arrayOfNulls(size)
        }
    }
}
