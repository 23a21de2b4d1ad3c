/*
 * Parcelable dialog state that holds only a title, which defaults to empty.
 */
package com.dalnolio.mp_ui_component.customview.permission

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PermissionDialogState(var title: String = "") : CustomViewState
