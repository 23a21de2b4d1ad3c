/*
 * Holds the four texts shown by the module-value view and writes them to a Parcel so view state
 * can be saved and rebuilt. writeToParcel and CREATOR must keep the same field order.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.module_value

import android.os.Parcel
import android.os.Parcelable

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class ModuleValueState(
    var title: String? = "",
    var value: String? = "",
    var unit: String? = "",
    var date: String? = ""
): CustomViewState {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Fields are written in constructor order (title, value, unit, date), which
            // createFromParcel relies on.
            writeString(title)
            writeString(value)
            writeString(unit)
            writeString(date)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModuleValueState> {
            override fun createFromParcel(parcel: Parcel): ModuleValueState {
                // Reads back by position into the constructor, so a field written as null comes
                // back as null rather than the empty-string default.
                return ModuleValueState(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }
            override fun newArray(size: Int): Array<ModuleValueState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
