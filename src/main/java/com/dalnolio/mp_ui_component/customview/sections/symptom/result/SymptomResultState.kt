/*
 * Parcelable holder for the symptom results the result view displays, saved and restored through
 * its view model.
 */
package com.dalnolio.mp_ui_component.customview.sections.symptom.result

import android.os.Parcelable
import com.dalnolio.mp_model.SymptomResult
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SymptomResultState (
        var symptomsResults: ArrayList<SymptomResult> = ArrayList()
): CustomViewState, Parcelable
