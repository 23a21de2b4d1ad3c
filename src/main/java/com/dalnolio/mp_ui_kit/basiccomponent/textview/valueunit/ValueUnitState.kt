/*
 * Holds the value and unit strings shown by the value-unit view, and carries them through a Parcel
 * so that a saved state can be rebuilt later.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.valueunit

import android.os.Parcel
import android.os.Parcelable

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class ValueUnitState(var value: String? = "",
                          var unit: String? = ""): CustomViewState {

    override fun describeContents(): Int = 0

    /**
     * Value is written before unit, and createFromParcel reads them in the same order; changing
     * one order without the other swaps the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(unit)
    }

    companion object CREATOR : Parcelable.Creator<ValueUnitState> {
        override fun createFromParcel(input: Parcel): ValueUnitState {
            // Either field may come back null, because both are nullable.
            val state = ValueUnitState(value = input.readString(),
                                       unit = input.readString())
            return state
        }

        override fun newArray(size: Int): Array<ValueUnitState?> {
            return arrayOfNulls(size)
        }

    }

}
