/*
 * Wraps a single beats-per-minute value so it can be passed as a Parcelable.
 */
package com.dalnolio.mp_ui_component.customview.sections.heartrhythm.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Bpm(
    val bpm: Double
) : Parcelable
