/*
 * Holds one self-health rating read from JSON, pairing the shared RetrievePrimitiveResponse fields
 * with a value limited to the nested Feeling enum instead of a free string.
 */
package com.dalnolio.mp_networking.models.modules.selfhealth

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * All fields default to null, so an absent key stays null, and the JSON key createDateTime fills
 * creationDateTime.
 */
data class SelfHealthRatedRetrievePrimitiveResponse(
    @JsonProperty("id")
    override val id: String? = null,

    @JsonProperty("createDateTime")
    override val creationDateTime: Instant? = null,

    @JsonProperty("deploymentId")
    override val deploymentId: String? = null,

    @JsonProperty("deviceName")
    override val deviceName: String? = null,

    @JsonProperty("isAggregated")
    override val isAggregated: Boolean? = null,

    @JsonProperty("moduleId")
    override val moduleId: String? = null,

    @JsonProperty("startDateTime")
    override val startDateTime: Instant? = null,

    @JsonProperty("submitterId")
    override val submitterId: String? = null,

    @JsonProperty("userId")
    override val userId: String? = null,

    @JsonProperty("version")
    override val version: Int? = null,

    @JsonProperty("value")
    val value: Feeling? = null

) : RetrievePrimitiveResponse {
    /**
     * Each constant is tagged with its own name, so Jackson reads and writes exactly POOR, FAIR,
     * GOOD or EXCELLENT, and any other text matches no constant. They are declared worst to best,
     * so ordinal runs from 0 for POOR to 3 for EXCELLENT.
     */
    enum class Feeling(val value: String) {
        @JsonProperty("POOR") POOR("POOR"),
        @JsonProperty("FAIR") FAIR("FAIR"),
        @JsonProperty("GOOD") GOOD("GOOD"),
        @JsonProperty("EXCELLENT") EXCELLENT("EXCELLENT")
    }
}
