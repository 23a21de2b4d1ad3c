/*
 * Maps full day names to constants named by three-letter codes.
 */
package com.dalnolio.mp_model

enum class DaysOfWeekReverse(val value: String) {
    SUN("Sunday"),
    MON("Monday"),
    TUE("Tuesday"),
    WED("Wednesday"),
    THU("Thursday"),
    FRI("Friday"),
    SAT("Saturday");

    companion object {

        /**
         * toString yields the constant name, so "Sunday" gives "SUN"; no match gives the string
         * "null".
         */
        fun getForServerByUIValue(uiValue: String) = values().firstOrNull { it.value == uiValue }.toString()

        /**
         * Unmatched names map to MON, keeping list length.
         */
        fun getListForServerByUIValuesList(uiDaysList: List<String>) = uiDaysList.map { item ->
            values().firstOrNull { it.value == item } ?: MON
        }
    }
}
