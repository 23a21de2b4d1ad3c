/*
 * Builds a string of random decimal digits of the requested length, redrawing any digit equal to
 * the one just before it. A zero or negative length gives an empty string.
 */
package com.dalnolio.app.ui.feature.numeric.generator

import kotlin.random.Random

class DigitsGenerator(private val random: Random) {

    fun generate(numDigits: Int): String {
        val sb = StringBuilder(numDigits)
        var lastInt: Int? = null
        for (i in 0 until numDigits) {
            // Feeds each digit back in so the next draw can reject a repeat; null on the first
            // pass accepts any digit.
            lastInt = getNextDigit(lastInt)
            sb.append(lastInt)
        }
        return sb.toString()
    }

    // Avoids repeating the same digit twice in a row
    private fun getNextDigit(previousDigit: Int?): Int {
        val int = generateRandomInt()
        return if (previousDigit != null && previousDigit == int) {
            getNextDigit(previousDigit)
        } else {
            int
        }
    }

    private fun generateRandomInt(): Int {
        return random.nextInt(0, 9)
    }
}
