/*
 * Titled result paired with one Scale. It is parceled as the title followed directly by that
 * Scale's own fields, with no presence flag.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class SymptomResult(
    val title: String = "",
    var severityScale: Scale = Scale(),
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        severityScale.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SymptomResult> {
        override fun createFromParcel(parcel: Parcel): SymptomResult {
            // The non-null assertion on the title read fails if a null string was stored there.
            return SymptomResult(
                parcel.readString()!!,
                Scale.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<SymptomResult?> {
            return arrayOfNulls(size)
        }
    }
}
