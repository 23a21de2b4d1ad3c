/*
 * Parcelable enum of five constants, so a choice can be put in a Bundle.
 */
package com.dalnolio.mp_model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class DailyCheckInContactValue : Parcelable {
    NONE,
    OTHER,
    DIRECT_PHYSICAL,
    FACE_TO_FACE,
    DIRECT_CARE,
}
