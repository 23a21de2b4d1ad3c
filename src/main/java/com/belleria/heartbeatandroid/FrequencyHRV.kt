package com.belleria.heartbeatandroid

/**
 * Frequency-domain HRV result; both values are whole-number percentages.
 */
data class FrequencyHRV
(
    /// Percentage of low frequency component (0 - 100)
    val lowFrequencyPercentage: Int,

    /// Confidence level of results (0 - 100)
    val confidenceLevel: Int
)
