package com.dalnolio.mp_utils.steps

import org.threeten.bp.Instant

/**
 * Step counts from the device's step source: today's total, and one total per day of the last
 * week.
 */
interface FetchStepRepository {
    suspend fun fetchDailySteps(): Int?

    suspend fun fetchWeekSteps(): List<Pair<Instant, Int>>?
}
