/*
 * Ranks sleep quality in five steps, worst first, for answer values.
 */
package com.dalnolio.mp_networking.models.modules.sleep

enum class SleepQuality {
    VERY_POOR, POOR, FAIR, GOOD, EXCELLENT;

    companion object {
        /**
         * Maps 0 to 4 in order; for example 3 gives GOOD, and any other id gives FAIR.
         */
        fun fromAnswerValue(id: Int) = when (id) {
            0 -> VERY_POOR
            1 -> POOR
            2 -> FAIR
            3 -> GOOD
            4 -> EXCELLENT
            else -> FAIR
        }
    }
}
