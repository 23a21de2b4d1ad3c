/*
 * Extension functions let callers write value.toX(dateTimeUtils) instead of calling DateTimeUtils
 * directly; Long receivers are epoch milliseconds, as toBirthDate's Date(this) shows. Most simply
 * forward, but a few add their own handling of blank input, null results or parse errors, which
 * their comments mark. The threetenbp extensions at the end format with a pattern directly and do
 * not use DateTimeUtils.
 */
package com.dalnolio.mp_utils

import java.util.Date
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

fun String.fromServer(dateTimeUtils: DateTimeUtils): Date = dateTimeUtils.getDateFromServerString(this)

/**
 * A null result from DateTimeUtils becomes an empty string; the same holds for the next three
 * overloads.
 */
fun Long.toUserDateString(dateTimeUtils: DateTimeUtils): String = dateTimeUtils.getDateString(this).orEmpty()
fun Long.toUserTimeString(dateTimeUtils: DateTimeUtils): String = dateTimeUtils.getTimeString(this).orEmpty()
fun Date.toUserDateString(dateTimeUtils: DateTimeUtils): String = dateTimeUtils.getDateString(this).orEmpty()
fun Date.toUserDateString(dateTimeUtils: DateTimeUtils,locale: Locale): String = dateTimeUtils.getDateString(this,locale).orEmpty()
fun Long.toServerDateTime(dateTimeUtils: DateTimeUtils): String = dateTimeUtils.convertServerDateTime(this)
fun Date.toServerDate(dateTimeUtils: DateTimeUtils): String =  dateTimeUtils.getServerDate(this)
fun Date.toSubDateString(dateTimeUtils: DateTimeUtils): String = dateTimeUtils.getSubDateString(this)
/**
 * Formats with the device's default locale, so the output follows the system language even though
 * the name says En.
 */
fun Date.toSubDateStringEnLocale(dateTimeUtils: DateTimeUtils): String = dateTimeUtils.getSubDateString(this,Locale.getDefault())

fun Long.toSubDateString(dateTimeUtils: DateTimeUtils): String = dateTimeUtils.getSubDateString(this)
fun Long.getDashedDateWithoutTimeString(dateTimeUtils: DateTimeUtils): String = dateTimeUtils.getDashedDateWithoutTimeString(this)
/**
 * Passes the Date's millisecond value, so it goes through the same formatter as the Long overload.
 */
fun Date.toDashedDateWithoutTimeString(dateTimeUtils: DateTimeUtils): String = dateTimeUtils.getDashedDateWithoutTimeString(this.time)

fun Long.toMDYDateString(dateTimeUtils: DateTimeUtils): String = dateTimeUtils.getMDYDateString(this)

/**
 * The !! makes a null result from the formatter throw NullPointerException instead of returning a
 * date.
 */
fun String.trackAndTraceSlashToDate(dateTimeUtils: DateTimeUtils): Date {
    // A blank string yields the current time instead of reaching the parser.
    return if(this.isNotBlank()) dateTimeUtils.trackAndTraceSlashFormatter(this)!!
    else Date()
}

fun Long.trackAndTraceSlashToString(dateTimeUtils: DateTimeUtils): String {
    return dateTimeUtils.trackAndTraceSlashFormatter(this)
}

fun Long.toBirthDate(dateTimeUtils: DateTimeUtils): String {
    return dateTimeUtils.getBirthDateString(Date(this))
}

fun Date.getDateString(dateTimeUtils: DateTimeUtils): String {
    // Uses getDateString1 with the default locale, unlike the toUserDateString overloads above.
    return dateTimeUtils.getDateString1(this,Locale.getDefault())
}

fun Date.getTimeString(dateTimeUtils: DateTimeUtils): String {
    return dateTimeUtils.getTimeIn24HoursFormat(this)
}

/**
 * Any exception from parsing, and a null result, both map to the epoch (Date(0L)), so callers
 * never see a failure and must treat epoch as "no date".
 */
fun String.fromEtaDate(dateTimeUtils: DateTimeUtils): Date = kotlin.runCatching {
    dateTimeUtils.dateFromEta(this) ?: Date(0L)
}.getOrDefault(Date(0L))

fun String.getDateFromDateTimeString(dateTimeUtils: DateTimeUtils): Date = dateTimeUtils.getDateFromDateTimeString(this)


/**
 * threetenbp sdk extension function
 */

fun LocalDate.getDateString(format: String): String = format(DateTimeFormatter.ofPattern(format))

/**
 * The pattern is compiled on every call, and an invalid pattern throws IllegalArgumentException;
 * the same holds for the LocalDate version above.
 */
fun LocalTime.getTimeString(format: String): String = format(DateTimeFormatter.ofPattern(format))

/**
 * Both checks compare against the device's current date in its default zone, so the result changes
 * at local midnight.
 */
fun LocalDate.isYesterday(): Boolean = isEqual(LocalDate.now().minusDays(1L))

fun LocalDate.isToday(): Boolean = isEqual(LocalDate.now())
