/*
 * Median height and SD for one entry, both 0.0 by default.
 */
package com.dalnolio.mp_model

data class ZScoreGender(
    val medianHeight: Double = 0.0,
    val SD: Double = 0.0
)
