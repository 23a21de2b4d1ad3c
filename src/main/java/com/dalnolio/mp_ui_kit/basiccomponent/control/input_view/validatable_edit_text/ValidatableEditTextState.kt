/*
 * Holds the field's placeholder, unit, current value and input type, and writes them to and
 * rebuilds them from a Parcel so the view's state survives being saved and restored.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.input_view.validatable_edit_text

import android.os.Parcel
import android.os.Parcelable

import com.dalnolio.mp_model.TextInputType
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class ValidatableEditTextState(
    var placeholder: String? = "",
    var unit: String? = "",
    var value: String? = "",
    var inputType: TextInputType
) : CustomViewState {

    companion object {
        /**
         * The Parcelable machinery uses this to rebuild saved instances; createFromParcel
         * delegates to the Parcel constructor below.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<ValidatableEditTextState> {
            override fun createFromParcel(parcel: Parcel) = ValidatableEditTextState(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ValidatableEditTextState?>(size)
        }
    }

    /**
     * Reads in the exact order writeToParcel writes, so reordering either side misreads every
     * later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        inputType = parcel.readSerializable() as TextInputType
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(placeholder)
        parcel.writeString(unit)
        parcel.writeString(value)
        parcel.writeSerializable(inputType)
    }
}
