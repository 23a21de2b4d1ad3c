/*
 * Parcelable holder that pairs an optional parent Parcelable with a Bundle of extra values,
 * written to and read from a Parcel in that order.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.state

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

internal data class SavedState(
    val superState: Parcelable?,
    val state: Bundle = Bundle()
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(superState, flags)
        parcel.writeBundle(state)
    }

    class Creator : Parcelable.Creator<SavedState> {
        /**
         * Reads must follow the write order, parcelable first and bundle second; the !! throws if
         * the bundle comes back null.
         */
        override fun createFromParcel(parcel: Parcel) =
            SavedState(
                parcel.readParcelable(SavedState::class.java.classLoader),
                parcel.readBundle()!!
            )

        override fun newArray(size: Int) = arrayOfNulls<SavedState?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SavedState> = Creator()
    }
}
