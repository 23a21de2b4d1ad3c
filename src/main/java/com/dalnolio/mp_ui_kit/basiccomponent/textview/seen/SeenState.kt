/*
 * Parcelable state for the seen indicator, carrying a flag that may be null.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.seen

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class SeenState(
        var isSeen: Boolean? = false) : CustomViewState, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes a presence marker and then the value: null becomes [0], true becomes [1, 1] and
        // false becomes [1, 0].
        isSeen?.let { dest.writeInt(1); dest.writeInt(if (it) 1 else 0) } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<SeenState> {
        override fun createFromParcel(parcel: Parcel): SeenState {
            // Reads the second int only when the marker is nonzero, which mirrors writeToParcel
            // and turns [0] back into null.
            return SeenState(if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
        }

        override fun newArray(size: Int): Array<SeenState?> {
            return arrayOfNulls(size)
        }
    }


}
