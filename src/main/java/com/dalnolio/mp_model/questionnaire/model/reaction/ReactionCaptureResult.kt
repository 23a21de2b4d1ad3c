/*
 * Parcelable holder for three captured reaction durations, with their mean computed when the
 * object is built.
 */
package com.dalnolio.mp_model.questionnaire.model.reaction

import android.os.Parcelable

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

import org.threeten.bp.Duration

@Parcelize
data class ReactionCaptureResult(
    val firstCaptureResult: Duration,
    val secondCaptureResult: Duration,
    val thirdCaptureResult: Duration
): Parcelable {
    /**
     * This is skipped when parceling because it is recomputed from the three parceled durations
     * whenever the object is rebuilt.
     */
    @IgnoredOnParcel
    val averageTestResult: Duration = firstCaptureResult
            .plus(secondCaptureResult)
            .plus(thirdCaptureResult)
            .dividedBy(3)
}
