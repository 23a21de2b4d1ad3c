/*
 * Wraps a single text string so it can pass through an Android Parcel.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class JournalResultValue(
    val text: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JournalResultValue> = object : Parcelable.Creator<JournalResultValue> {
            // The read must mirror writeToParcel's single string; a null read fails the non-null
            // assertion rather than falling back to the empty default.
            override fun createFromParcel(parcel: Parcel): JournalResultValue = JournalResultValue(
                text = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<JournalResultValue?> = arrayOfNulls(size)
        }
    }
}
