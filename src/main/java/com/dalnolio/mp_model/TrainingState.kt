/*
 * Mutable parcelable record of a training id, state number and completion flag.
 */
package com.dalnolio.mp_model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TrainingState(
        var id: String = "",
        var state: Int = 0,
        var completed: Boolean = false
) : Parcelable
