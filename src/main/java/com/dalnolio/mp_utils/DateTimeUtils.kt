/*
 * Converts between epoch milliseconds, Date, Instant and date or time strings, using patterns read
 * from Android string resources through the Context. The pattern properties fetch their resource
 * on every access, while the SimpleDateFormat fields at the bottom are lazy: each is built once
 * from its pattern and the default locale on first use, then reused by every later call. Server
 * strings mostly go through getDateFromServerString, which swaps "T" for a space and parses with
 * the server date-time pattern, and the resulting Date is then passed to a display formatter.
 * Failed parses surface as ParseException from SimpleDateFormat and are not caught anywhere here.
 */
package com.dalnolio.mp_utils

import android.content.Context
import org.threeten.bp.Instant
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The context is used only to resolve string resources, for patterns and formatters alike, and is
 * kept for the whole life of the instance.
 */
class DateTimeUtils(private val context: Context) {

    /**
     * Each pattern getter calls getString on every read, so the raw pattern follows the current
     * resources, but a lazy formatter keeps the pattern it saw on its first use.
     */
    private val USER_DATE_TIME_PATTERN
        get() = context.getString(R.string.user_date_time_pattern)

    private val USER_DATE_TIME_PATTERN1
        get() = context.getString(R.string.user_date_time_pattern1)

    private val TRACK_AND_TRACE_PATTERN
        get() = context.getString(R.string.track_and_trace_pattern)

    private val TRACK_AND_TRACE_SLASH_PATTERN
        get() = context.getString(R.string.track_and_trace_slash_pattern)

    private val SERVER_DATE_TIME_PATTERN
        get() = context.getString(R.string.server_date_time_pattern)

    private val SERVER_DATE_PATTERN
        get() = context.getString(R.string.server_date_pattern)

    private val ENGLISH_ISO_DATE_TIME_PATTERN
        get() = context.getString(R.string.english_iso_date_time_pattern)

    private val ENGLISH_ISO_DATE_TIME_PATTERN1
        get() = context.getString(R.string.english_iso_date_time_pattern1)

    private val ENGLISH_ISO_DATE_TIME_PATTERN_CUSTOM
        get() = context.getString(R.string.english_iso_date_time_pattern_custom)

    private val MDY_DATE_PATTERN
        get() = context.getString(R.string.mdy_date_pattern)

    private val MDY_DATE_PATTERN1
        get() = context.getString(R.string.mdy_date_pattern1)


    /**
     * Public so callers can build their own formatter, as getDateString(date, locale) does with a
     * caller-chosen locale.
     */
    val DATE_PATTERN: String
        get() = context.getString(R.string.date_pattern)

    private val DATE_PATTERN1
        get() = context.getString(R.string.date_pattern1)

    val DATE_PATTERN2
        get() = context.getString(R.string.date_pattern2)

    private val DATE_PATTERN3
        get() = context.getString(R.string.date_pattern3)

    private val DATE_PATTERN4
        get() = context.getString(R.string.date_pattern4)

    private val DATE_PATTERN5
        get() = context.getString(R.string.date_pattern5)

    private val DATE_PATTERN6
        get() = context.getString(R.string.date_pattern6)

    private val TIME_PATTERN
        get() = context.getString(R.string.time_pattern)

    private val TIME_PATTERN1
        get() = context.getString(R.string.time_pattern1)

    private val TIME_PATTERN_MIN_SEC
        get() = context.getString(R.string.time_pattern_min_sec)

    private val SUB_DATE_PATTERN
        get() = context.getString(R.string.sub_date_pattern)

    private val BIRTH_DATE_PATTERN
        get() = context.getString(R.string.birth_date_pattern)

    private val SUB_DATE_PATTERN_DOT
        get() = context.getString(R.string.sub_date_pattern_dot)

    private val DASHED_DATE_WITHOUT_TIME
        get() = context.getString(R.string.dashed_date_without_time)

    private val DATE_TIME_WITHOUT_SPACES
        get() = context.getString(R.string.date_time_without_spaces)

    fun getUserDateTimeString(date: Date): String =
        userDateTimeFormatter.format(date)

    /**
     * Parses through getDateFromServerString, so input the server pattern rejects throws
     * ParseException instead of returning a fallback.
     */
    fun convertUserDateTime(dateTime: String): String =
        userDateTimeFormatter.format(getDateFromServerString(dateTime))

    fun convertToTrackAndTraceDateTime(dateTime: String): String =
        trackAndTraceFormatter.format(getDateFromServerString(dateTime))

    /**
     * Takes epoch milliseconds directly, with no parsing, and formats them in the default time
     * zone.
     */
    fun convertUserDateTime(timeStamp: Long): String =
        userDateTimeFormatter.format(Date(timeStamp))

    fun convertServerDateTime(dateTime: String): String =
        serverDateTimeFormatter.format(getDateFromServerString(dateTime))

    fun convertServerDateTime(timeStamp: Long): String =
        serverDateTimeFormatter.format(Date(timeStamp))

    /**
     * Parses with the date-only server pattern held by dateFromEta, then formats with the dotted
     * pattern.
     */
    fun convertServerDashedToDottedDate(dateTime: String): String =
        (dateFromEta(dateTime)).let { subDateFormatterDot.format(it) }

    /**
     * The result is the epoch milliseconds of the parsed Date, read in the default time zone.
     */
    fun convertServerPatientDateToLong(dateTime: String): Long =
        (dateFromEta(dateTime)).time

    /**
     * Unlike convertServerPatientDateToLong, parsing goes through the English ISO pattern via
     * dateTimeFromEta, not the server pattern.
     */
    fun convertServerDateTimeToLong(dateTime: String): Long =
        (dateTimeFromEta(dateTime)).time

    fun convertServerDate(timeStamp: Long): String =
        serverDateFormatter.format(Date(timeStamp))

    fun convertToEnglishIsoTimeFormat(timeStamp: Long): String =
        EnglishIsoDateTimeFormatter.format(Date(timeStamp))

    fun convertToEnglishIsoTimeFormatCustom(timeStamp: Long): String =
        EnglishIsoDateTimeFormatterCustom.format(Date(timeStamp))

    /**
     * With no argument, the current time is formatted with the second English ISO pattern.
     */
    fun convertTimestampToServerTime(timeStamp: Long = System.currentTimeMillis()): String =
        EnglishIsoDateTimeFormatter1.format(Date(timeStamp))

    /**
     * The string is parsed with the first English ISO pattern and the parsed Date is re-rendered
     * with dateFormatter6.
     */
    fun convertMediaServerToUser(serverTimeStamp: String): String? {
        var returnDate: String? = null
        EnglishIsoDateTimeFormatter.parse(serverTimeStamp)?.let { returnDate = dateFormatter6.format(it) }
        return returnDate
    }

    fun convertMediaServerToUser(serverTimeStamp: Instant): String =
        dateFormatter6.format(Date(serverTimeStamp.toEpochMilli()))

    fun convertLongDateToUser(timeStamp: Long): String {
        return dateFormatter6.format(Date(timeStamp))
    }

    /**
     * Re-encodes a timestamp: it parses with the first English ISO pattern and formats with the
     * second, so the instant is kept and only its text form changes.
     */
    fun convertDownloadServerTimeToGetServerTime(serverTimeStamp: String): String? {
        var returnDate: String? = null
        EnglishIsoDateTimeFormatter.parse(serverTimeStamp)?.let {
            returnDate = EnglishIsoDateTimeFormatter1.format(it)
        }
        return returnDate
    }

    /**
     * Yields the parsed instant as epoch milliseconds in the default time zone.
     */
    fun convertMediaServerToLong(serverTimeStamp: String): Long? {
        var returnDate: Long? = null
        EnglishIsoDateTimeFormatter.parse(serverTimeStamp)?.let {
            returnDate = it.time
        }
        return returnDate
    }

    fun convertToAssessmentFullDate(dateTime: String): String =
        dateFormatter1.format(getDateFromServerString(dateTime))

    fun convertToAssessmentDateOnly(dateTime: String): String =
        dateFormatter2.format(getDateFromServerString(dateTime))

    fun convertToAssessmentTime(dateTime: String): String =
        timeFormatter.format(getDateFromServerString(dateTime))

    fun convertToReminderTime(dateTime: Long): String =
        timeFormatter.format(Date(dateTime))

    fun convertToReminderTime1(dateTime: Long): String =
        timeFormatter1.format(Date(dateTime))

    fun convertToMinSecTime(dateTime: Long): String =
        timeFormatterMinSec.format(Date(dateTime))

    fun getTimeIn24HoursFormat(date: Date) = timeFormatter.format(date)

    fun convertToEnglishDateTimeFormat(timeStamp: Long): String =
        EnglishDateTimeFormatter.format(Date(timeStamp))

    /**
     * Every "T" is replaced, so an input like "2021-03-04T10:20:30" reaches the parser as
     * "2021-03-04 10:20:30"; most string-accepting converters above depend on this.
     */
    fun getDateFromServerString(dateTime: String): Date =
        serverDateTimeFormatter.parse(dateTime.replace("T", " "))

    /**
     * Uses the date-only server pattern, so the text must match that pattern, and the milliseconds
     * returned are those of the parsed date.
     */
    fun getDateFromServerMillis(dateTime: String): Long =
        serverDateFormatter.parse(dateTime).time

    fun getDateString(date: Date): String = dateFormatter.format(date)

    /**
     * A new SimpleDateFormat is built on each call so the given locale is honoured; the cached
     * dateFormatter always uses the default locale from its first use.
     */
    fun getDateString(date: Date, locale: Locale): String =
        SimpleDateFormat(DATE_PATTERN, locale).format(date)

    fun getDateString1(date: Date, locale: Locale): String =
        SimpleDateFormat(DATE_PATTERN3, locale).format(date)

    fun getTimeString(date: Date): String = timeFormatter.format(date)

    /**
     * Declared nullable, but it returns whatever the non-null Date overload returns.
     */
    fun getDateString(time: Long): String? = getDateString(Date(time))

    fun getTimeString(time: Long): String = getTimeString(Date(time))

    fun getSubDateString(date: Date): String = subDateFormatter.format(date)

    fun getBirthDateString(date: Date): String = birthDateFormatter.format(date)

    fun getSubDateStringDotted(date: Date): String = subDateFormatterDot.format(date)

    fun getDottedDate(date: Date): String = subDateFormatterDot.format(date)

    fun getSubDateString(date: Date, locale: Locale): String =
        SimpleDateFormat(SUB_DATE_PATTERN, locale).format(date)

    fun getBirthDateString(date: Date, locale: Locale): String =
        SimpleDateFormat(BIRTH_DATE_PATTERN, locale).format(date)

    fun getSubDateString(time: Long): String = getSubDateString(Date(time))

    fun getServerDate(date: Date): String = serverDateFormatter.format(date)

    fun getDashedDateWithoutTimeString(time: Long): String =
        dashedDateWithoutTimeFormatter.format(Date(time))

    fun getMDYDateString(time: Long): String = MDYDateFormatter.format(Date(time))

    fun getMDYDateString1(time: Long): String = MDYDateFormatter1.format(Date(time))

    /**
     * Input that is empty or has no "T" is replaced with the empty string, which the server
     * pattern rejects with a ParseException; otherwise "T" becomes a space before parsing.
     */
    fun getDottedDateFromFullDateFormat(dateTime: String): String =
        getSubDateStringDotted(serverDateTimeFormatter.parse(if (dateTime.isNotEmpty() && dateTime.contains("T")) dateTime.replace(
            "T",
            " "
        ) else ""))
    fun trackAndTraceSlashFormatter(time: String): Date? = trackAndTraceSlashFormatter.parse(time)

    /**
     * DateFormat.format accepts a Number and treats it as epoch milliseconds, so the Long is
     * formatted without building a Date first.
     */
    fun trackAndTraceSlashFormatter(time: Long): String = trackAndTraceSlashFormatter.format(time)

    fun dateTimeWithoutSpaces(time: Long): String = dateTimeWithoutSpacesFormatter.format(time)


    /**
     * Shares its name with the private lazy formatter below; inside this function, dateFromEta
     * refers to that formatter, which parses with the date-only server pattern.
     */
    fun dateFromEta(date: String): Date {
        return dateFromEta.parse(date)
    }

    fun dateTimeFromEta(date: String): Date {
        return EnglishIsoDateTimeFormatter.parse(date)
    }

    /**
     * SimpleDateFormat.parse(String) throws ParseException rather than returning null, so
     * unparseable text fails here instead of yielding null.
     */
    fun dateFromDateString(date: String): Date? {
        return dateFormatter3.parse(date)
    }

    fun dateFromTimeString(time: String): Date? {
        return timeFormatter.parse(time)
    }

    /**
     * Calendar.getInstance uses the default time zone and locale, so the same timestamp can give a
     * different day on devices in other zones.
     */
    fun getDayOfMonthForReminder(reminderTimeStamp: Long): Int
            = Calendar.getInstance().apply { timeInMillis = reminderTimeStamp }
            .get(Calendar.DAY_OF_MONTH)

    fun getHoursForReminder(reminderTimeStamp: Long): Int
            = Calendar.getInstance().apply { timeInMillis = reminderTimeStamp }
        .get(Calendar.HOUR_OF_DAY)

    fun getMinutesForReminder(reminderTimeStamp: Long): Int
            = Calendar.getInstance().apply { timeInMillis = reminderTimeStamp }
        .get(Calendar.MINUTE)

    /**
     * Turns a duration string such as "PT1H30M" into a timestamp for today at that hour and
     * minute. Tracing it, the text is 7 characters, within 6..8; removing "PT" leaves "1H30M",
     * dropping "M" gives "1H30", and "H" becomes ":" to give "1:30", which splits into hour 1 and
     * minute 30. The returned Calendar keeps today's date and the current seconds and
     * milliseconds. Input outside 6..8 characters, or with nothing after the hour such as "PT100H"
     * (which splits to "100" and ""), returns 0.
     */
    fun getMillisFromDurationIso(durationIso: String): Long {
        return if (durationIso.length in 6..8) {
            val components =
                durationIso.removePrefix("PT").replace("M", "").replace("H", ":").split(":")
            // Zero defaults are kept when the hour text is empty, as in "PT:30".
            var hour = 0
            var minute = 0
            val hoursString = components[0]
            val minutesString = components[1]
            if (hoursString.isNotEmpty()) hour = hoursString.toInt()
            if (minutesString.isNotEmpty()) {
                minute = minutesString.toInt()
                val currentDate = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
                Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, currentDate.get(Calendar.DAY_OF_MONTH))
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                }.timeInMillis
            } else 0L
        } else 0L
    }

    /**
     * A member extension: it can only be called where a DateTimeUtils instance is in scope as a
     * receiver, for example inside with(utils) { }.
     */
    fun Calendar.convertToEnglishDateTimeFormat() = EnglishDateTimeFormatter.format(Date(timeInMillis))

    /**
     * Public format strings for callers that build their own formatters; they are not used by the
     * methods in this class.
     */
    val DATE_FORMAT_YYYY: String
        get() = context.getString(R.string.date_format_yyyy)

    val DATE_FORMAT_DD_MMM_YYYY: String
        get() = context.getString(R.string.date_format_dd_mmm_yyyy)

    val DATE_FORMAT_YYYY_MM_DD: String
        get() = context.getString(R.string.date_format_yyyy_mm_dd)

    val DATE_FORMAT_MMM_D_YYYY: String
        get() = context.getString(R.string.date_format_mmm_d_yyyy)

    val TIME_FORMAT_HH_MM: String
        get() = context.getString(R.string.time_format_hh_mm)

    val TIME_FORMAT_HH_MM_AA: String
        get() = context.getString(R.string.time_format_hh_mm_aa)

    val DATE_TIME_FORMAT_MMM_D_YYYY_HH_MM: String
        get() = context.getString(R.string.date_time_format_mmm_d_yyyy_hh_mm)

    /**
     * Reads the same resource as USER_DATE_TIME_PATTERN1, so it always equals the pattern behind
     * userDateTimeFormatter.
     */
    val DATE_TIME_FORMAT_DD_MMM_YYYY_HH_MM: String
        get() = context.getString(R.string.user_date_time_pattern1)

    val TODAY_DATE_FORMAT: String
        get() = context.getString(R.string.today_date_format)

    /**
     * The elvis operator falls back to the current time only when parse yields null; a
     * ParseException still propagates.
     */
    fun getDateFromDateTimeString(datetime: String): Date {
        return dateFormatter4.parse(datetime) ?: Date()
    }

    fun getDateFormatter5(time: Long): String = dateFormatter5.format(time)


    fun getDateFormatter6(datetime: String): String {
        return dateFormatter6.format(getDateFromServerString(datetime))
    }

    /**
     * Only the listed days get "st", "nd" or "rd"; every other value, including 11, 12 and 13 and
     * numbers outside 1..31, gets "th". For example, 22 gives "nd" and 12 gives "th".
     */
    fun getSuffixForDay(day: Int): String {
        return when (day) {
            1, 21, 31 -> "st"
            2, 22 -> "nd"
            3, 23 -> "rd"
            else -> "th"
        }
    }

    /**
     * Each lazy block runs once, synchronized by default, and captures both the pattern and
     * Locale.getDefault() at that moment, so a later change to the locale or resources does not
     * reach an existing formatter.
     */
    private val userDateTimeFormatter by lazy { SimpleDateFormat(USER_DATE_TIME_PATTERN1, Locale.getDefault()) }
    /**
     * Built with the one-argument constructor, which also takes the default locale for formatting.
     */
    private val trackAndTraceFormatter by lazy { SimpleDateFormat(TRACK_AND_TRACE_PATTERN) }
    private val serverDateTimeFormatter by lazy { SimpleDateFormat(SERVER_DATE_TIME_PATTERN, Locale.getDefault()) }
    private val serverDateFormatter by lazy { SimpleDateFormat(SERVER_DATE_PATTERN, Locale.getDefault()) }
    private val EnglishIsoDateTimeFormatter by lazy { SimpleDateFormat(ENGLISH_ISO_DATE_TIME_PATTERN, Locale.getDefault()) }
    private val EnglishIsoDateTimeFormatter1 by lazy { SimpleDateFormat(ENGLISH_ISO_DATE_TIME_PATTERN1, Locale.getDefault()) }
    /**
     * Built from the same pattern as EnglishIsoDateTimeFormatter, but as a separate instance, so
     * the two never share parse or format state.
     */
    private val EnglishDateTimeFormatter by lazy { SimpleDateFormat(ENGLISH_ISO_DATE_TIME_PATTERN, Locale.getDefault()) }
    private val EnglishIsoDateTimeFormatterCustom by lazy { SimpleDateFormat(ENGLISH_ISO_DATE_TIME_PATTERN_CUSTOM, Locale.getDefault()) }
    private val EnglishDateTimeFormatterCustom by lazy { SimpleDateFormat(ENGLISH_ISO_DATE_TIME_PATTERN_CUSTOM, Locale.getDefault()) }
    private val dateFormatter by lazy { SimpleDateFormat(DATE_PATTERN, Locale.getDefault()) }
    private val dateFormatter1 by lazy { SimpleDateFormat(DATE_PATTERN1, Locale.getDefault()) }
    private val dateFormatter2 by lazy { SimpleDateFormat(DATE_PATTERN2, Locale.getDefault()) }
    private val timeFormatter by lazy { SimpleDateFormat(TIME_PATTERN, Locale.getDefault()) }
    private val timeFormatter1 by lazy { SimpleDateFormat(TIME_PATTERN1, Locale.getDefault()) }
    private val timeFormatterMinSec by lazy { SimpleDateFormat(TIME_PATTERN_MIN_SEC, Locale.getDefault()) }
    private val dateFormatter3 by lazy { SimpleDateFormat(DATE_PATTERN3, Locale.getDefault()) }
    private val dateFormatter4 by lazy { SimpleDateFormat(DATE_PATTERN4, Locale.getDefault()) }
    private val dateFormatter5 by lazy { SimpleDateFormat(DATE_PATTERN5, Locale.getDefault()) }
    private val dateFormatter6 by lazy { SimpleDateFormat(DATE_PATTERN6, Locale.getDefault()) }
    private val subDateFormatter by lazy { SimpleDateFormat(SUB_DATE_PATTERN, Locale.getDefault()) }
    private val birthDateFormatter by lazy { SimpleDateFormat(BIRTH_DATE_PATTERN, Locale.getDefault()) }
    private val subDateFormatterDot by lazy { SimpleDateFormat(SUB_DATE_PATTERN_DOT, Locale.getDefault()) }
    private val dashedDateWithoutTimeFormatter by lazy { SimpleDateFormat(DASHED_DATE_WITHOUT_TIME, Locale.getDefault()) }
    private val MDYDateFormatter by lazy { SimpleDateFormat(MDY_DATE_PATTERN, Locale.getDefault()) }
    private val MDYDateFormatter1 by lazy { SimpleDateFormat(MDY_DATE_PATTERN1, Locale.getDefault()) }
    private val trackAndTraceSlashFormatter by lazy { SimpleDateFormat(TRACK_AND_TRACE_SLASH_PATTERN, Locale.getDefault()) }
    private val dateTimeWithoutSpacesFormatter by lazy { SimpleDateFormat(DATE_TIME_WITHOUT_SPACES, Locale.getDefault()) }
    /**
     * Built from the same date-only server pattern as serverDateFormatter, but as its own
     * instance; the function dateFromEta and the converters that call it use this one.
     */
    private val dateFromEta by lazy { SimpleDateFormat(SERVER_DATE_PATTERN, Locale.getDefault()) }

}
