package com.dalnolio.ext.time

import org.threeten.bp.Duration

/**
 * The whole duration in seconds, keeping the fraction, e.g. 1 s 250 ms gives 1.25.
 */
fun Duration.toSecondsWithDecimals(): Double = seconds + nano / 1_000_000_000.0
