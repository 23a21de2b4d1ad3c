/*
 * Parcelable holder for optional card type, texts and a date string, each defaulting to null.
 */
package com.dalnolio.mp_ui_component.customview.Modules.ActionCard

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ActionModel(var type :String? = null, var title :String? = null, var subtitle :String? = null,
				   var dateTime :String? = null) : CustomViewState
