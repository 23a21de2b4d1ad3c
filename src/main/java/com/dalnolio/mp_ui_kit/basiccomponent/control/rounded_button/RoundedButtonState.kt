/*
 * Parcelable state holding the button's text; writeToParcel and createFromParcel must write and
 * read the same single string in the same order.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.rounded_button

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class RoundedButtonState @JvmOverloads constructor(
    var text: String = ""
) : CustomViewState {

    companion object CREATOR : Parcelable.Creator<RoundedButtonState> {
        override fun createFromParcel(parcel: Parcel): RoundedButtonState {
            return RoundedButtonState(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RoundedButtonState?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }
}
