/*
 * Wraps one Double value, defaulting to 0.0 when none is given.
 */
package com.dalnolio.mp_model

data class Chart(
    val value: Double = 0.0
)
