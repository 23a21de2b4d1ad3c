/*
 * One entry of a record's keyAreasItems list, pairing an area with its message line, sub-score
 * status and integer value.
 */
package com.dalnolio.mp_networking.models.modules.healthscore

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key keyArea maps to the property area.
 */
data class KeyArea(
    @JsonProperty("keyArea") val area: Area? = null,
    @JsonProperty("messageLine") val messageLine: String? = null,
    @JsonProperty("status") val status: HealthSubScoreStatus? = null,
    @JsonProperty("value") val value: Int? = null
) {
    /**
     * JSON names must match exactly as written, so an unlisted area fails to deserialize unless
     * the mapper is configured otherwise.
     */
    enum class Area(val value: String) {
        @JsonProperty("SLEEP") SLEEP("SLEEP"),
        @JsonProperty("SELF_RATED_HEALTH") SELF_RATED_HEALTH("SELF_RATED_HEALTH"),
        @JsonProperty("COGNITION") COGNITION("COGNITION"),
        @JsonProperty("TOBACCO_AND_ALCOHOL") TOBACCO_AND_ALCOHOL("TOBACCO_AND_ALCOHOL"),
        @JsonProperty("BODY") BODY("BODY"),
        @JsonProperty("CVD_HEALTH") CVD_HEALTH("CVD_HEALTH")
    }
}
