/*
 * Six-step rating used for each KeyArea's status, finer than HealthStatus. The JSON name and value
 * text of each constant are identical.
 */
package com.dalnolio.mp_networking.models.modules.healthscore

import com.fasterxml.jackson.annotation.JsonProperty

enum class HealthSubScoreStatus(val value: String) {
    @JsonProperty("VERY_POOR") VERY_POOR("VERY_POOR"),
    @JsonProperty("POOR") POOR("POOR"),
    @JsonProperty("AVERAGE") AVERAGE("AVERAGE"),
    @JsonProperty("MODERATE") MODERATE("MODERATE"),
    @JsonProperty("GOOD") GOOD("GOOD"),
    @JsonProperty("VERY_GOOD") VERY_GOOD("VERY_GOOD")
}
