/*
 * Computes a user's age in months and title-cases each word of a string. The birthday
 * epoch-millis, or 0L when null, is turned into a local date in the system zone. Whole months from
 * there to the given date are then snapped by getReferenceYearInMonths.
 */
@file:JvmName("UserKt")

package com.dalnolio.mp_model

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit
import java.util.Locale

fun User.getAgeInMonths(date: LocalDate = LocalDate.now()): Int {
    var monthDiff = ChronoUnit.MONTHS.between(
            Instant.ofEpochMilli(
                    this.birthday ?: 0L)
                    .atZone(
                            ZoneId.systemDefault())
                    .toLocalDate(),
            date

    )
            .toInt()
    return getReferenceYearInMonths(monthDiff)
}

@get:JvmName("ageInMonths")
val User.ageInMonths: Int get() = getAgeInMonths()

/**
 * Snaps by the remainder mod 12: 27 gives 24, 30 gives 30 and 34 gives 36. A negative count has a
 * negative remainder, so it falls to else and comes back unchanged.
 */
private fun getReferenceYearInMonths(months: Int): Int {
    val rest = months % 12
    return when (rest) {
        in 0..3 -> months - rest
        in 4..9 -> months - rest + 6
        in 10..12 -> months - rest + 12
        else -> months
    }
}

fun String.capitalizeWords(): String = split(" ").joinToString(" ") { it.capitalize(Locale.getDefault()) }
