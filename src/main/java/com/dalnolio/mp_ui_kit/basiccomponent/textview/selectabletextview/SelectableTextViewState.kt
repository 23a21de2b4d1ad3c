/*
 * Parcelable holder of one SymptomResult, defaulting to a new instance and left mutable so it can
 * be replaced in place.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.textview.selectabletextview

import com.dalnolio.mp_model.SymptomResult
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelectableTextViewState(var symptomResult: SymptomResult = SymptomResult()) : CustomViewState
