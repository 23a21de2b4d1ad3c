/*
 * Heart rate in beats per minute with its confidence level.
 */
package com.belleria.heartbeatandroid

data class HeartRate(
    val BPM: Double,
    val confidenceLevel: Int)
