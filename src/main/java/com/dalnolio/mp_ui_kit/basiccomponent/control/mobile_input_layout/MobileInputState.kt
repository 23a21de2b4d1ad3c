/*
 * Holds the control's text as parcelable view state, written and read back as one string.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.mobile_input_layout

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

/**
 * View state of [MobileInputLayout].
 */
data class MobileInputState(var text : String ="") : CustomViewState {
    override fun describeContents(): Int  = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MobileInputState> {
            // The non-null assertion holds because writeToParcel writes text, which is never null.
            override fun createFromParcel(parcel: Parcel) = MobileInputState(parcel.readString()!!)
            override fun newArray(size: Int): Array<MobileInputState?> = arrayOfNulls(size)
        }
    }

}
