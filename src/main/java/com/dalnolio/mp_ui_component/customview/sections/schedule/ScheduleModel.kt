/*
 * Parcelable view state for a repeating schedule: a display text, a Period, the times of day that
 * apply, and a count per period. The defaults form an empty schedule with a zero period.
 */
package com.dalnolio.mp_ui_component.customview.sections.schedule

import android.os.Parcelable

import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

import kotlinx.android.parcel.Parcelize

import org.threeten.bp.Period

@Parcelize
data class ScheduleModel(
    val friendlyText: String = "",
    val isoDuration: Period = Period.ZERO,
    val timesOfDay: List<TimesOfDay> = ArrayList(),
    val timesPerDuration: Int = 0): CustomViewState{

    @Parcelize
    enum class TimesOfDay : Parcelable {
        UPON_WAKING, BEFORE_BREAKFAST, AFTER_BREAKFAST, BEFORE_LUNCH,
        AFTER_LUNCH, BEFORE_DINNER, AFTER_DINNER, BEFORE_BED;
    }
}
