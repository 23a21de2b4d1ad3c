/*
 * Describes how often a task recurs: display text, an ISO period, named times of day and a count
 * per period; every field has a default, so a no-argument instance has a zero period and no times.
 */
package com.dalnolio.mp_model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.Period

@Parcelize
data class TaskScheduleApi(val friendlyText: String = "",
                                val isoDuration: Period = Period.ZERO,
                                val timesOfDay: List<TimesOfDay> = mutableListOf(),
                                val timesPerDuration: Int = 0) : Parcelable {

    @Parcelize
    enum class TimesOfDay: Parcelable {
        UPON_WAKING,
        BEFORE_BREAKFAST,
        AFTER_BREAKFAST,
        BEFORE_LUNCH,
        AFTER_LUNCH,
        BEFORE_DINNER,
        AFTER_DINNER,
        BEFORE_BED
    }

}
