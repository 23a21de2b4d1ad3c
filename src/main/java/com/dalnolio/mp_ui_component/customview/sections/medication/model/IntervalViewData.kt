/*
 * Lists the day, week and month interval units, each tied to its label's string resource.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.model

import com.dalnolio.mp_ui_component.R

enum class IntervalViewData(val labelResId: Int) {
    DAY(R.string.medication_frequency_daily),
    WEEK(R.string.medication_frequency_weekly),
    MONTH(R.string.reminders_frequency_monthly),
}
