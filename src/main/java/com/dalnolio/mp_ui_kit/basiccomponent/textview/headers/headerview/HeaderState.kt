/*
 * Holds a header's title, subtitle and type, and writes them to a Parcel so the state can be saved
 * and rebuilt later.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.headerview

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class HeaderState(
    var title: String = "",
    var subtitle: String = "",
    var headerType: HeaderType = HeaderType.LargeSerif
): CustomViewState {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(headerType.name)
    }

    companion object CREATOR : Parcelable.Creator<HeaderState> {
        /**
         * Reads the strings back in the same order writeToParcel wrote them; the type is rebuilt
         * from its enum name, so valueOf throws if a constant is renamed.
         */
        override fun createFromParcel(parcel: Parcel) = HeaderState(
            parcel.readString()!!,
            parcel.readString()!!,
            HeaderType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<HeaderState?> = arrayOfNulls(size)
    }
}
