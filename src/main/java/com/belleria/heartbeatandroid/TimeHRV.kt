package com.belleria.heartbeatandroid

/**
 * Time-domain HRV values, all in whole milliseconds except PNN50 and confidence, which are
 * percentages.
 */
data class TimeHRV(
    /// Average of all R-R intervals in milliseconds
    val AVNN: Int,

    /// SDNN - standard deviation of NN intervals in milliseconds
    val SDNN: Int,

    /// Root mean square of successive differences in milliseconds
    val RMSSD: Int,

    /// Percentage of differences between adjacent NN intervals that are greater than 50 ms
    val PNN50: Int,

    /// Confidence level of results (0 - 100)
    val confidenceLevel: Int
)
