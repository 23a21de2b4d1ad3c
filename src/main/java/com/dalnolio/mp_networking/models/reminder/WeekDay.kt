/*
 * Days of the week as three-letter codes, which Jackson writes and reads through the @JsonProperty
 * names.
 */
package com.dalnolio.mp_networking.models.reminder

import com.fasterxml.jackson.annotation.JsonProperty

@Suppress("unused")
enum class WeekDay(val value: String) {
    @JsonProperty("MON") MON("MON"),
    @JsonProperty("TUE") TUE("TUE"),
    @JsonProperty("WED") WED("WED"),
    @JsonProperty("THU") THU("THU"),
    @JsonProperty("FRI") FRI("FRI"),
    @JsonProperty("SAT") SAT("SAT"),
    @JsonProperty("SUN") SUN("SUN");

    /**
     * Returns the code, so "${WeekDay.SUN}" yields SUN.
     */
    override fun toString(): String {
        return value
    }
}
