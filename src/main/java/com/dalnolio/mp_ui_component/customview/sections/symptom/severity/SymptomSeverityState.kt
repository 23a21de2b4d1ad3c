/*
 * Holds the user and symptom shown by the severity section and lets them survive as a Parcelable;
 * the view model builds these states and hands them to observers through live data.
 */
package com.dalnolio.mp_ui_component.customview.sections.symptom.severity

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_model.Symptom
import com.dalnolio.mp_model.User
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class SymptomSeverityState(var user: User, var symptom: Symptom): CustomViewState,
    Parcelable {
    /**
     * Reads back in the same order writeToParcel writes, user then symptom; each read throws a
     * NullPointerException if that value comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(SymptomSeverityState::class.java.classLoader)!!,
        parcel.readParcelable(SymptomSeverityState::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        parcel.writeParcelable(symptom, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SymptomSeverityState> {
        override fun createFromParcel(parcel: Parcel): SymptomSeverityState {
            return SymptomSeverityState(parcel)
        }

        override fun newArray(size: Int): Array<SymptomSeverityState?> {
            return arrayOfNulls(size)
        }
    }
}
