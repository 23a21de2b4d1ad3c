/*
 * Formats submission times for display and moves Date values to fixed points in their day or hour,
 * all in the device's default time zone; DateRange carries a from-to pair that can be parcelled.
 */
package com.dalnolio.mp_utils

import android.content.res.Resources
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date

class DateManager(private val resources: Resources) {

    @Parcelize
    data class DateRange(val from: Date, val to: Date) : Parcelable

    fun mostRecentSubmissionFormat(instant: Instant?): String {
        if (instant == null) return resources.getString(R.string.date_manager_no_submission)
        val dateTime = instant.atZone(ZoneId.systemDefault())
        val time = dateTime.format(DateTimeFormatter.ofPattern(resources.getString(R.string.time_pattern)))
        // Today and yesterday include the time in their string; any other date shows only the date
        // pattern, with no time.
        return when (dateTime.toLocalDate()) {
            LocalDate.now() -> resources.getString(R.string.date_manager_today, time)
            LocalDate.now().minusDays(1) -> resources.getString(R.string.date_manager_yesterday, time)
            else -> dateTime.format(DateTimeFormatter.ofPattern(resources.getString(R.string.date_pattern)))
        }
    }

    /**
     * Keeps the calendar day and moves to its last millisecond, so 14:20 becomes 23:59:59.999 of
     * the same day.
     */
    fun atEndOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }.time

    /**
     * Keeps the hour and sets half past, whether the input was before or after it: 14:07 and 14:55
     * both become 14:30:00.000.
     */
    fun middleOfHour(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.MINUTE, 30)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
}
