package com.dalnolio.mp_utils.time

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

/**
 * The start of the day in the device time zone.
 */
fun LocalDate.toInstant(): Instant = atStartOfDay(ZoneId.systemDefault()).toInstant()

/**
 * Read in the device time zone.
 */
fun LocalDateTime.toInstant(): Instant = atZone(ZoneId.systemDefault()).toInstant()

object LocalDateToInstantConverter : (LocalDate) -> Instant {
    override fun invoke(date: LocalDate): Instant = date.toInstant()
}
