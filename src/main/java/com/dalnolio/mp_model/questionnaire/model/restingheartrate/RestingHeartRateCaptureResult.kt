/*
 * Parcelable carrier of a measured bpm, read back from an Intent extra.
 */
package com.dalnolio.mp_model.questionnaire.model.restingheartrate

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RestingHeartRateCaptureResult(val bpm: Double) : Parcelable
