/*
 * Overall health-score level read from a record's status field, with matching JSON name and value
 * text.
 */
package com.dalnolio.mp_networking.models.modules.healthscore

import com.fasterxml.jackson.annotation.JsonProperty

enum class HealthStatus(val value: String) {
    @JsonProperty("HIGH") HIGH("HIGH"),
    @JsonProperty("LOW") LOW("LOW"),
    @JsonProperty("MODERATE") MODERATE("MODERATE")
}
