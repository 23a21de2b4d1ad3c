/*
 * Pairs a weight with its z-score, both 0.0 by default.
 */
package com.dalnolio.mp_model

data class ZWeightScoreValue(
    val weight: Double = 0.0,
    val zscore: Double = 0.0
)
