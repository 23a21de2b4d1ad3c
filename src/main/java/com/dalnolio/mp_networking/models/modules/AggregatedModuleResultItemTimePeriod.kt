/*
 * Describes the time period of one aggregated result. The constructor requires month and year,
 * while day, hour and week are nullable and default to null.
 */
package com.dalnolio.mp_networking.models.modules

import com.fasterxml.jackson.annotation.JsonProperty

data class AggregatedModuleResultItemTimePeriod(
        @JsonProperty("month")
        val month: Int,
        @JsonProperty("year")
        val year: Int,
        @JsonProperty("day")
        val day: Int? = null,
        @JsonProperty("hour")
        val hour: Int? = null,
        @JsonProperty("week")
        val week: Int? = null
)
