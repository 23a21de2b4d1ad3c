/*
 * Lists the smoking-duration buckets and maps a questionnaire answer index from 0 to 4 onto them,
 * returning null for a null index or any other value.
 */
package com.dalnolio.mp_networking.models.modules.smoke

enum class SmokePeriod {
    LESS_THAN_A_YEAR,
    FROM_1_to_5_YEARS,
    FROM_6_to_10_YEARS,
    FROM_11_to_15_YEARS,
    MORE_THAN_15_YEARS;

    companion object {

        fun formAnswerId(answerId: Int?) = when (answerId) {
            0 -> LESS_THAN_A_YEAR
            1 -> FROM_1_to_5_YEARS
            2 -> FROM_6_to_10_YEARS
            3 -> FROM_11_to_15_YEARS
            4 -> MORE_THAN_15_YEARS
            else -> null
        }
    }
}
