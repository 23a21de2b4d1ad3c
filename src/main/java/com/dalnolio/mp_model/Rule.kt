/*
 * Holds a jump target id and two optional lists of Condition, and moves them through a Parcel.
 * Each list is written as a presence flag, then a count and the items, so null and empty lists
 * stay distinct after reading.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class Rule(
    var jumpToId: String = "",
    var anyOf: MutableList<Condition>? = null,
    var allOf: MutableList<Condition>? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, anyOf with two conditions and allOf null writes the id, then 1, 2, the two
        // conditions, then a single 0.
        parcel.writeString(jumpToId)
        // Each list is preceded by a flag: 1 when present, 0 when null
        anyOf?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            // writeParcelable records each Condition's class along with its contents, which
            // readParcelable needs to rebuild it.
            it.forEach { parcel.writeParcelable(it, 0) }
        } ?: parcel.writeInt(0)
        allOf?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeParcelable(it, 0) }
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Rule> {
            override fun createFromParcel(parcel: Parcel) = Rule(
                parcel.readString()!!,
                if (parcel.readInt() != 0) {
                    mutableListOf<Condition>().apply {
                        repeat(parcel.readInt()) {
                            // The non-null assertion throws if a stored entry comes back null.
                            add(parcel.readParcelable(Condition::class.java.classLoader)!!)
                        }
                    }
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    mutableListOf<Condition>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readParcelable(Condition::class.java.classLoader)!!)
                        }
                    }
                } else {
                    null
                }
            )

            override fun newArray(size: Int): Array<Rule?> = arrayOfNulls(size)
        }
    }
}
