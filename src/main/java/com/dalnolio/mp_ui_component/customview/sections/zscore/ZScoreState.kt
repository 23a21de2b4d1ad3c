/*
 * Holds the four module values of the z-score section and makes them Parcelable. The state can
 * then be written to a Parcel and rebuilt from it. The fields are var, so a holder can replace
 * parts in place.
 */
package com.dalnolio.mp_ui_component.customview.sections.zscore

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_ui_kit.basiccomponent.textview.module_value.ModuleValueState
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class ZScoreState(

    var moduleValue: ModuleValueState,
    var zScoreValue: ModuleValueState,
    var growthRateMonthValue: ModuleValueState,
    var growthRateYearValue: ModuleValueState
) : CustomViewState {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel, or values land in the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(moduleValue, flags)
        parcel.writeParcelable(zScoreValue, flags)
        parcel.writeParcelable(growthRateMonthValue, flags)
        parcel.writeParcelable(growthRateYearValue, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ZScoreState> {

            // Each read uses !!, so a null written for any field makes rebuilding throw.
            override fun createFromParcel(parcel: Parcel) =
                ZScoreState(
                    parcel.readParcelable<ModuleValueState>(ZScoreState::class.java.classLoader)!!,
                    parcel.readParcelable<ModuleValueState>(ZScoreState::class.java.classLoader)!!,
                    parcel.readParcelable<ModuleValueState>(ZScoreState::class.java.classLoader)!!,
                    parcel.readParcelable<ModuleValueState>(ZScoreState::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<ZScoreState?> {
                return arrayOfNulls(size)
            }
        }
    }

}
