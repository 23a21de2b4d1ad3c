/*
 * Holds the symptom shown by the labeled seek bar as parcelable view state. The symptom is its
 * only parcelled field, written and read back through CREATOR.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.labeledseekbar

import android.os.Parcel
import android.os.Parcelable

import com.dalnolio.mp_model.Symptom
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class LabeledSeekbarState(var symptom: Symptom): CustomViewState {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The symptom must itself be Parcelable, and its flags are passed through unchanged.
        dest.writeParcelable(symptom, flags)
    }

    companion object CREATOR : Parcelable.Creator<LabeledSeekbarState> {
        override fun createFromParcel(parcel: Parcel): LabeledSeekbarState {
            // The class loader is needed so the nested Symptom parcelable can be instantiated when
            // unparcelling.
            return LabeledSeekbarState(parcel.readParcelable(LabeledSeekbarState::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<LabeledSeekbarState?> {
            return arrayOfNulls(size)
        }
    }
}
