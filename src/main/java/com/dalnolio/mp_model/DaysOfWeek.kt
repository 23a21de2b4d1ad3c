/*
 * Ties three-letter server codes to a Sunday-first position from 1 to 7 and a short label
 * resource; companion helpers look up and order codes.
 */
package com.dalnolio.mp_model

enum class DaysOfWeek(val value: String, val position: Int, val resId: Int) {
    Sunday("SUN", 1, R.string.reminder_sun_short),
    Monday("MON", 2, R.string.reminder_mon_short),
    Tuesday("TUE", 3, R.string.reminder_tue_short),
    Wednesday("WED", 4, R.string.reminder_wed_short),
    Thursday("THU", 5, R.string.reminder_thu_short),
    Friday("FRI", 6, R.string.reminder_fri_short),
    Saturday("SAT", 7, R.string.reminder_sat_short);

    companion object {

        fun getRepresentToUIByServerValue(value: String): DaysOfWeek? = values().firstOrNull { it.value == value }

        /**
         * Unknown codes become Monday instead of being dropped, so output size matches input.
         */
        fun getRepresentToUIByServerValuesList(days: List<String>) = days.map { item ->
            values().firstOrNull { it.value == item } ?: Monday
        }

        fun getValues() = values().map { it.value }

        fun getByValue(value: String) = values().firstOrNull { it.value == value }

        /**
         * Unknown codes get a null key, sort first, then drop out; ["FRI","SUN"] gives [Sunday,
         * Friday].
         */
        fun getWeeklyDaysToRepresent(list: List<String>) = list.sortedBy {
            getByValue(it)?.position
        }.mapNotNull { getByValue(it) }
    }
}
