/*
 * Named symptom holding a list of Scale entries. It is parceled as its name, then the list size,
 * then each entry in list order.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class Symptom(
    var name: String = "",
    var scale: MutableList<Scale> = mutableListOf()
) : Parcelable {

    /**
     * Each entry is written inline through its own writeToParcel, so the reader must call
     * Scale.CREATOR directly for each one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(scale.size)
        scale.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Symptom> {
        override fun createFromParcel(parcel: Parcel): Symptom {
            return Symptom(
                parcel.readString()!!,
                mutableListOf<Scale>().apply {
                    // A count of zero skips the loop and gives an empty list.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(Scale.CREATOR.createFromParcel(parcel))
                    }
                })
        }

        override fun newArray(size: Int): Array<Symptom?> {
            return arrayOfNulls(size)
        }
    }
}
