/*
 * Holds a person's given and family names as strings and parcels them in that order.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class Name(var givenName: String = "", var familyName: String = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(givenName)
        parcel.writeString(familyName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Name> {
        override fun createFromParcel(parcel: Parcel): Name {
            // Reads the given name, then the family name, to match writeToParcel; a null string in
            // either slot throws at its !! assertion.
            return Name(
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Name?> {
            return arrayOfNulls(size)
        }
    }
}
