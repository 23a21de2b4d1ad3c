/*
 * Enumerates how many times a dose is taken per interval, from one to seven, each value holding
 * the string resource id of its label.
 */
package com.dalnolio.mp_ui_component.customview.sections.medication.model

import com.dalnolio.mp_ui_component.R

enum class FrequencyViewData(val labelResId: Int) {
    ONCE(R.string.medication_frequency_one),
    TWICE(R.string.medication_frequency_two),
    THREE_TIMES(R.string.medication_frequency_three),
    FOUR_TIMES(R.string.medication_frequency_four),
    FIVE_TIMES(R.string.medication_frequency_five),
    SIX_TIMES(R.string.medication_frequency_six),
    SEVEN_TIMES(R.string.medication_frequency_seven),
}
