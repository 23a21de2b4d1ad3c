/*
 * Holds one aggregated module result, identified only by the time period it covers.
 */
package com.dalnolio.mp_networking.models.modules

import com.fasterxml.jackson.annotation.JsonProperty

data class AggregatedModuleResultItem(
        @JsonProperty("timePeriod")
        val timePeriod: AggregatedModuleResultItemTimePeriod? = null
)
