/*
 * A parcelable section state whose list field holds the number of loaded questionnaires.
 */
package com.dalnolio.mp_ui_component.customview.sections.questionnaire.list

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

@Parcelize
data class QuestionnaireModel(val list:Int): CustomViewState, Parcelable
