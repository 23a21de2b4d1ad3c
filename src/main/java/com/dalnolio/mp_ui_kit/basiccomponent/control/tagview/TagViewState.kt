/*
 * Parcelable holder for a tag's text, written and read as one string so the state can be saved and
 * restored.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.tagview

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class TagViewState(var text: String = "") : CustomViewState {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The non-null assertion holds because writeToParcel writes text, which is never null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<TagViewState> {
        override fun createFromParcel(parcel: Parcel): TagViewState {
            return TagViewState(parcel)
        }

        override fun newArray(size: Int): Array<TagViewState?> {
            return arrayOfNulls(size)
        }
    }
}
