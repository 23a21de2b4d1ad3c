/*
 * Rates tiredness against normal in five steps, from less to more than usual.
 */
package com.dalnolio.mp_networking.models.modules.sleep

enum class TiredScore {
    LESS_THAN_NORMAL,
    SLIGHTLY_LESS_THAN_NORMAL,
    NO_MORE_THAN_NORMAL,
    SLIGHTLY_MORE_THAN_NORMAL,
    MORE_THAN_NORMAL;

    companion object {
        /**
         * Maps 0 to 4 in order; out-of-range ids such as -1 or 5 fall back to the middle value
         * NO_MORE_THAN_NORMAL.
         */
        fun fromAnswerValue(id: Int) = when (id) {
            0 -> LESS_THAN_NORMAL
            1 -> SLIGHTLY_LESS_THAN_NORMAL
            2 -> NO_MORE_THAN_NORMAL
            3 -> SLIGHTLY_MORE_THAN_NORMAL
            4 -> MORE_THAN_NORMAL
            else -> NO_MORE_THAN_NORMAL
        }
    }
}
