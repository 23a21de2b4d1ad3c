package com.dalnolio.app.ui.feature.numeric.model

/**
 * A single number to attempt to recall.
 */
data class NumberGenerated(
    val numDigits: Int,
    val value: String
) {
    /**
     * For example, 4 digits give 4 * 1000 + 2000 = 6000 ms to recall the number.
     */
    val recallTime: Long
        get() = numDigits * EXTRA_DIGIT_SECOND_MILLIS + MIN_SECONDS_MILLIS // Recall the number for x seconds

    /**
     * Both bounds are exclusive, so a number at 4 or 19 digits reports false.
     */
    fun isBelowMaxDigits(): Boolean = numDigits < MAX_DIGITS
    fun isAboveMinDigits(): Boolean = numDigits > MIN_DIGITS

    companion object {
        private const val MIN_SECONDS_MILLIS = 2000L
        private const val EXTRA_DIGIT_SECOND_MILLIS = 1000L

        const val MIN_DIGITS = 4
        const val MAX_DIGITS = 19
        const val INCREMENT_DIGITS = 1
    }
}
