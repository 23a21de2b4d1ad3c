package com.dalnolio.mp_utils.time

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/**
 * The instant a date starts at in the device's time zone.
 */
object LocalDateToInstantConverter {
    operator fun invoke(date: LocalDate): Instant = date.atStartOfDay(ZoneId.systemDefault()).toInstant()
}
