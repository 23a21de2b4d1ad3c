/*
 * Turns a chart range type (day, week, month or year) into date windows, axis steps, visible x
 * ranges, zoom factors and axis label text for an MPAndroidChart chart. Its x values are epoch
 * milliseconds divided by ACCURACY_COEF, so one x unit is one minute. The formatter classes turn
 * an x value back into milliseconds and print it with SimpleDateFormat in the default locale.
 * DateManager and DateTimeUtils are pulled lazily from the global Koin context, so Koin must be
 * started before calculateRange or the DateTimeUtils-based formatters first run.
 */
package com.dalnolio.mp_ui_component.customview.charts.data

import com.github.mikephil.charting.formatter.ValueFormatter
import com.dalnolio.mp_model.TaskResult
import com.dalnolio.mp_utils.DateManager
import com.dalnolio.mp_utils.DateTimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.koin.core.context.KoinContextHandler

@Suppress("MemberVisibilityCanBePrivate")
object ChartRangeCalculator {

    /**
     * Resolved from Koin on first access; calculateRange is its only user here.
     */
    private val dateManager: DateManager by KoinContextHandler.get().inject()
    // accuracy lost by converting to float, this coef is to store accurate values
    val ACCURACY_COEF = (60_000L)

    /**
     * Ends the window at the end of the reference day and starts it one fixed calendar unit
     * earlier. For example, a week range on a given day starts at the same clock time seven days
     * before that end.
     */
    fun calculateRange(referenceDate: Date = Date(), rangeType: ChartRangeType): DateManager.DateRange {
        val endOfReferenceDateDay = dateManager.atEndOfDay(referenceDate)

        val cal = Calendar.getInstance()
        // The placeholder is always replaced: the exhaustive when expressions below show
        // ChartRangeType has exactly these four cases, and each branch here assigns from.
        var from = Date()
        cal.time = endOfReferenceDateDay
        when (rangeType) {
            ChartRangeType.day -> {
                // 24 hours window
                cal.add(Calendar.HOUR, -24)
                from = cal.time
            }
            ChartRangeType.week -> {
                cal.add(Calendar.DAY_OF_MONTH, -7)
                from = cal.time
            }
            ChartRangeType.month -> {
                // Calendar clamps the day of month, so going back one month from the 31st lands on
                // the last day of a shorter month.
                cal.add(Calendar.MONTH, -1)
                from = cal.time
            }
            ChartRangeType.year -> {
                cal.add(Calendar.YEAR, -1)
                from = cal.time
            }
        }

        return DateManager.DateRange(from, endOfReferenceDateDay)
    }

    /**
     * Unlike the other helpers, this returns seconds, not minute units: 3600 for day, 86400 for
     * week and month, 2592000 for year.
     */
    fun timeStep(rangeType: ChartRangeType): Long {
        return when (rangeType) {
            ChartRangeType.day -> (1 * 60 * 60) // fixed 60 min
            ChartRangeType.week -> (24 * 60 * 60) // fixed 24 h
            ChartRangeType.month -> (24 * 60 * 60) // fixed 24 h
            ChartRangeType.year -> (30 * 24 * 60 * 60) // 30 days
        }
    }

    /**
     * Gives minute units: 60 for day, 1440 for week, 10080 for month and 43200 for year. Month
     * steps by seven days here, while timeStep uses one day.
     */
    fun granularity(rangeType: ChartRangeType): Float {
        return when (rangeType) {
            ChartRangeType.day -> (60L * 60L * 1000L) / ACCURACY_COEF // 60 min
            ChartRangeType.week -> (24L * 60L * 60L * 1000L) / ACCURACY_COEF // 24h
            ChartRangeType.month -> (7L * 24L * 60L * 60L * 1000L) / ACCURACY_COEF // 7d
            ChartRangeType.year -> (30L * 24L * 60L * 60L * 1000L) / ACCURACY_COEF // 30d
        }.toFloat()
    }

    /**
     * Same minute units: 30 for day, 960 for week, 720 for month and 25920 for year.
     */
    fun minMaxWidth(rangeType: ChartRangeType): Float {
        return when (rangeType) {
            ChartRangeType.day -> (30L * 60L * 1000L) / ACCURACY_COEF
            ChartRangeType.week -> (16L * 60L * 60L * 1000L) / ACCURACY_COEF
            ChartRangeType.month -> (12L * 60L * 60L * 1000L) / ACCURACY_COEF
            ChartRangeType.year -> (18L * 24L * 60L * 60L * 1000L) / ACCURACY_COEF
        }.toFloat()
    }

    /**
     * Takes the first and last x values in minute units and returns a start and end in minute
     * units. The toLong calls drop any fractional minute before scaling to milliseconds.
     */
    fun minMaxXRange(firstValue: Float, lastValue: Float, rangeType: ChartRangeType): Pair<Long, Long> {
        // visible x range (in ACCURACY_COEF units), padded around the data span
        val rangeMinXInMillis = firstValue.toLong() * ACCURACY_COEF
        val rangeMaxXInMillis = lastValue.toLong() * ACCURACY_COEF
        return when (rangeType) {
            ChartRangeType.day -> {
                val cal = Calendar.getInstance()

                // Example: first=0, last=600 is a 10 h span, so start = last-22h and end =
                // last+2h, a 24 h window. A span longer than 24 h instead starts 2 h before the
                // first point.
                if (rangeMaxXInMillis - rangeMinXInMillis <= (24L * 60L * 60L * 1000L)) {   // time span is at most 24h
                    cal.timeInMillis = rangeMaxXInMillis
                    cal.add(Calendar.HOUR, -22)
                } else {
                    cal.timeInMillis = rangeMinXInMillis
                    cal.add(Calendar.HOUR, -2)
                }

                val cal2 = Calendar.getInstance()
                cal2.timeInMillis = rangeMaxXInMillis
                cal2.add(Calendar.HOUR, 2)
                // Integer division brings both ends back to whole minutes, truncating any leftover
                // milliseconds.
                Pair(cal.timeInMillis / ACCURACY_COEF, cal2.timeInMillis / ACCURACY_COEF)
            }
            ChartRangeType.week -> {
                val cal = Calendar.getInstance()

                // A span of up to 7 days shows the 7 days before the last point. A longer span
                // starts one day before the first point. Both cases end one day after the last
                // point.
                if (rangeMaxXInMillis - rangeMinXInMillis <= (7L * 24L * 60L * 60L * 1000L)) {   // time span is at most 7 days
                    cal.timeInMillis = rangeMaxXInMillis
                    cal.add(Calendar.DAY_OF_YEAR, -7)
                } else {
                    cal.timeInMillis = rangeMinXInMillis
                    cal.add(Calendar.DAY_OF_YEAR, -1)
                }

                val cal2 = Calendar.getInstance()
                cal2.timeInMillis = rangeMaxXInMillis
                cal2.add(Calendar.DAY_OF_YEAR, 1)
                Pair(cal.timeInMillis / ACCURACY_COEF, cal2.timeInMillis / ACCURACY_COEF)
            }
            ChartRangeType.month -> {
                val cal = Calendar.getInstance()

                // A span of up to 30 days shows the 30 days before the last point. A longer span
                // gets 3 days of padding before the first point; 3 days are always added after the
                // last.
                if (rangeMaxXInMillis - rangeMinXInMillis <= (30L * 24L * 60L * 60L * 1000L)) {   // time span is at most 30 days
                    cal.timeInMillis = rangeMaxXInMillis
                    cal.add(Calendar.DAY_OF_YEAR, -30)
                } else {
                    cal.timeInMillis = rangeMinXInMillis
                    cal.add(Calendar.DAY_OF_YEAR, -3)
                }

                val cal2 = Calendar.getInstance()
                cal2.timeInMillis = rangeMaxXInMillis
                cal2.add(Calendar.DAY_OF_YEAR, 3)
                Pair(cal.timeInMillis / ACCURACY_COEF, cal2.timeInMillis / ACCURACY_COEF)
            }
            ChartRangeType.year -> {
                val cal = Calendar.getInstance()

                // The test is in days (180), but the short case steps back six calendar months, so
                // the window length varies with the months involved. Longer spans get a 7 day
                // margin on each side.
                if (rangeMaxXInMillis - rangeMinXInMillis <= (180L * 24L * 60L * 60L * 1000L)) {   // time span is at most 180 days
                    cal.timeInMillis = rangeMaxXInMillis
                    cal.add(Calendar.MONTH, -6)
                } else {
                    cal.timeInMillis = rangeMinXInMillis
                    cal.add(Calendar.DAY_OF_YEAR, -7)
                }

                val cal2 = Calendar.getInstance()
                cal2.timeInMillis = rangeMaxXInMillis
                cal2.add(Calendar.DAY_OF_YEAR, 7)
                Pair(cal.timeInMillis / ACCURACY_COEF, cal2.timeInMillis / ACCURACY_COEF)
            }
        }
    }

    /**
     * Divides the data span in minute units by a per-range span: 1440 for day, 8640 for week,
     * 21600 for month and 491040 for year. Example: a 3 day span on a day range gives 4320 / 1440
     * = 3.0.
     */
    fun zoomFactor(firstValue: Float, lastValue: Float, rangeType: ChartRangeType): Float {
        val diff = lastValue.toLong() - firstValue.toLong()
        return when (rangeType) {
            ChartRangeType.day -> diff.toFloat() / (24L * 60L * 60L * 1000L / ACCURACY_COEF)
            ChartRangeType.week -> diff.toFloat() / (6L * 24L * 60L * 60L * 1000L / ACCURACY_COEF)
            ChartRangeType.month -> diff.toFloat() / (15L * 24L * 60L * 60L * 1000L / ACCURACY_COEF)
            ChartRangeType.year -> diff.toFloat() / (341L * 24L * 60L * 60L * 1000L / ACCURACY_COEF)
        }
    }

    /**
     * Builds a new formatter on every call, so each chart gets its own lazily created
     * SimpleDateFormat.
     */
    fun getGraphAxisFormatter(range: ChartRangeType): ValueFormatter {
        return when (range) {
            ChartRangeType.day -> ChartRangeCalculator.ChartHourValueFormatter()
            ChartRangeType.week -> ChartRangeCalculator.ChartDayOfTheWeekValueFormatter()
            ChartRangeType.month -> ChartRangeCalculator.ChartDateValueFormatter()
            ChartRangeType.year -> ChartRangeCalculator.ChartMonthOfYearValueFormatter()
        }
    }

    /**
     * Takes epoch milliseconds directly, with no ACCURACY_COEF scaling. The day case returns the
     * raw millisecond number as digits; week and month share the DATE_PATTERN2 format.
     */
    fun timestampToString(taskResult: TaskResult, range: ChartRangeType): String {
        return when (range) {
            ChartRangeType.day -> taskResult.dateInMillis.toString()
            ChartRangeType.week -> ChartDateValueFormatter().makePretty(taskResult.dateInMillis)
            ChartRangeType.month -> ChartDateValueFormatter().makePretty(taskResult.dateInMillis)
            ChartRangeType.year -> ChartMonthValueFormatter().makePretty(taskResult.dateInMillis)
        }
    }

    /**
     * The size argument is ignored; year gets 12 labels and every other range gets 7.
     */
    fun labelCount(range: ChartRangeType, size: Int): Int {
        return when (range) {
            ChartRangeType.day -> 7
            ChartRangeType.week -> 7
            ChartRangeType.month -> 7
            ChartRangeType.year -> 12
        }
    }

    /**
     * Prints the short weekday name, such as "Mon" in an English locale.
     */
    class ChartDayOfTheWeekValueFormatter : ValueFormatter() {

        private val PATTERN = "EEE"

        private val serverDateFormatter = lazy {
            SimpleDateFormat(PATTERN, Locale.getDefault())
        }

        override fun getFormattedValue(value: Float): String {
            // Multiplying by ACCURACY_COEF turns minute units back into epoch milliseconds. toLong
            // drops any fraction of a minute first.
            val timeStamp = value.toLong() * ACCURACY_COEF // see accuracy note on ACCURACY_COEF
            return makePretty(timeStamp)
        }

        fun makePretty(timeStamp: Long): String {
            val date = Date(timeStamp)
            return serverDateFormatter.value.format(date)
        }

    }

    /**
     * Formats with the DATE_FORMAT_DD_MMM_YYYY pattern taken from the injected DateTimeUtils.
     */
    class ChartFullDateValueFormatter : ValueFormatter() {

        private val dateTimeUtil: DateTimeUtils by KoinContextHandler.get().inject()

        /**
         * Being lazy, this resolves dateTimeUtil from Koin only when the first label is formatted,
         * not at construction.
         */
        private val serverDateFormatter = lazy {
            SimpleDateFormat(dateTimeUtil.DATE_FORMAT_DD_MMM_YYYY, Locale.getDefault())
        }

        private val PATTERN = "dd MMM yyyy"

        override fun getFormattedValue(value: Float): String {
            val timeStamp = value.toLong() * ACCURACY_COEF // see accuracy note on ACCURACY_COEF
            return makePretty(timeStamp)
        }

        fun makePretty(timeStamp: Long): String {
            val date = Date(timeStamp)
            return serverDateFormatter.value.format(date)
        }

    }

    /**
     * Week and month labels use this class, through getGraphAxisFormatter or timestampToString. It
     * formats with the DATE_PATTERN2 pattern from DateTimeUtils.
     */
    class ChartDateValueFormatter : ValueFormatter() {

        private val dateTimeUtil: DateTimeUtils by KoinContextHandler.get().inject()

        private val serverDateFormatter = lazy {
            SimpleDateFormat(dateTimeUtil.DATE_PATTERN2, Locale.getDefault())
        }

        override fun getFormattedValue(value: Float): String {
            val timeStamp = value.toLong() * ACCURACY_COEF // see accuracy note on ACCURACY_COEF
            return makePretty(timeStamp)
        }

        fun makePretty(timeStamp: Long): String {
            val date = Date(timeStamp)
            return serverDateFormatter.value.format(date)
        }

    }

    /**
     * Prints the two-digit hour of day (00–23) and is the axis formatter for the day range. Its
     * makePretty is private, so only chart callbacks reach it.
     */
    class ChartHourValueFormatter : ValueFormatter() {

        private val HOUR_PATTERN = "HH"

        private val serverDateFormatter = lazy {
            SimpleDateFormat(HOUR_PATTERN, Locale.getDefault())
        }

        override fun getFormattedValue(value: Float): String {
            val timeStamp = value.toLong() * ACCURACY_COEF  // see accuracy note on ACCURACY_COEF
            return makePretty(timeStamp)
        }

        private fun makePretty(timeStamp: Long): String {
            val date = Date(timeStamp)
            return serverDateFormatter.value.format(date)
        }

    }

    /**
     * Prints day, short month and a 12-hour hour with its AM/PM marker.
     */
    class ChartDateHourValueFormatter : ValueFormatter() {

        private val HOUR_PATTERN = "dd MMM hh a"

        private val serverDateFormatter = lazy {
            SimpleDateFormat(HOUR_PATTERN, Locale.getDefault())
        }

        override fun getFormattedValue(value: Float): String {
            val timeStamp = value.toLong() * ACCURACY_COEF   // see accuracy note on ACCURACY_COEF
            return makePretty(timeStamp)
        }

        fun makePretty(timeStamp: Long): String {
            val date = Date(timeStamp)
            return serverDateFormatter.value.format(date)
        }

    }

    class ChartMonthOfYearValueFormatter : ValueFormatter() {

        private val MONTH_PATTERN = "MMM"

        private val serverDateFormatter = lazy {
            SimpleDateFormat(MONTH_PATTERN, Locale.getDefault())
        }

        override fun getFormattedValue(value: Float): String {
            val timeStamp = value.toLong() * ACCURACY_COEF   // see accuracy note on ACCURACY_COEF
            return makePretty(timeStamp)
        }

        fun makePretty(timeStamp: Long): String {
            val date = Date(timeStamp)
            val formatted = serverDateFormatter.value.format(date)
            // Keeps only the first letter of the short month name, uppercased, so "Mar" becomes
            // "M". Months sharing an initial therefore get the same label.
            return formatted.get(0).toUpperCase().toString()
        }

    }

    /**
     * timestampToString uses this for year ranges. It prints the year followed by the short month
     * name.
     */
    class ChartMonthValueFormatter : ValueFormatter() {

        private val YEAR_MONTH_PATTERN = "yyyy MMM"

        private val serverDateFormatter = lazy {
            SimpleDateFormat(YEAR_MONTH_PATTERN, Locale.getDefault())
        }

        override fun getFormattedValue(value: Float): String {
            val timeStamp = value.toLong() * ACCURACY_COEF   // see accuracy note on ACCURACY_COEF
            return makePretty(timeStamp)
        }

        fun makePretty(timeStamp: Long): String {
            val date = Date(timeStamp)
            return serverDateFormatter.value.format(date)
        }

    }

}
