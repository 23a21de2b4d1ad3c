package com.dalnolio.mp_ui_kit.basiccomponent.textview.headers.topbar

import android.os.Parcel
import android.os.Parcelable

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

/**
 * Stores state of the top bar
 * @property title title text
 * @property progress progress value
 * @property barType state,what variant should be used.
 *            See [BarType]
 */
data class TopBarState(
    var title: String = "",
    var progress: Int = 0,
    var barType: BarType = BarType.Normal
) : CustomViewState {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(progress)
        // The enum is written by its name, so reordering BarType constants keeps parcels readable,
        // but renaming one makes valueOf fail on read.
        parcel.writeString(barType.name)
    }

    companion object CREATOR : Parcelable.Creator<TopBarState> {
        override fun createFromParcel(parcel: Parcel): TopBarState {
            // Fields are read back in exactly the order writeToParcel writes them: title,
            // progress, then bar type name.
            return TopBarState(parcel.readString()!!, parcel.readInt(), BarType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<TopBarState?> {
            return arrayOfNulls(size)
        }
    }

}
