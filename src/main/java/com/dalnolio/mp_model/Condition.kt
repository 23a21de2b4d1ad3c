/*
 * Parcelable mutable record of a questionId with optional eq and neq strings.
 */
package com.dalnolio.mp_model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Condition(
    var questionId: String = "",
    var eq: String? = "",
    var neq: String? = "",
) : Parcelable
