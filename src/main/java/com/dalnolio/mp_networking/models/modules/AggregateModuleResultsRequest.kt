/*
 * A request body asking for module results aggregated over a time range, mapped to and from JSON
 * by the names in each @JsonProperty.
 */
package com.dalnolio.mp_networking.models.modules

import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant

/**
 * Every field is nullable and defaults to null, so callers can set any subset by name.
 */
data class AggregateModuleResultsRequest(
        @JsonProperty("endDateTime")
        val endDateTime: Instant? = null,
        @JsonProperty("function")

        val function: String? = null,
        @JsonProperty("mode")

        val mode: Mode? = null,
        @JsonProperty("moduleType")

        val moduleType: String? = null,
        @JsonProperty("startDateTime")

        val startDateTime: Instant? = null,
        @JsonProperty("timezone")

        val timezone: String? = null
) {

    /**
     * Defines values for Mode.
     */
    enum class Mode(val value: String) {
        @JsonProperty("DAILY")
        DAILY("DAILY"),

        @JsonProperty("WEEKLY")
        WEEKLY("WEEKLY"),

        @JsonProperty("MONTHLY")
        MONTHLY("MONTHLY");
    }

}
