/*
 * Configuration body carrying a list of Symptom objects. It is parceled as a count followed by
 * each Symptom in order, and each Symptom nests its own Scale list.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class SymptomsConfigBody(
    var complexSymptoms: MutableList<Symptom> = mutableListOf()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(complexSymptoms.size)
        complexSymptoms.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SymptomsConfigBody> {
        override fun createFromParcel(parcel: Parcel): SymptomsConfigBody {
            return SymptomsConfigBody(
                mutableListOf<Symptom>().apply {
                    // The count read first bounds the loop. For example, two written symptoms come
                    // back as two names, each followed by its scale list.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(Symptom.CREATOR.createFromParcel(parcel))
                    }
                })
        }

        override fun newArray(size: Int): Array<SymptomsConfigBody?> {
            return arrayOfNulls(size)
        }
    }
}
