/*
 * Holds one resting breathing rate record returned by the server, shaped like the reaction-time
 * response but with an Int value.
 */
package com.dalnolio.mp_networking.models.modules.restingbreathingrate

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * As a data class it gets value-based equals, hashCode and copy. The JSON key "createDateTime"
 * maps to creationDateTime, and unlike the create payload it carries no endDateTime,
 * deviceDetails, aggregationPrecision or correlationStartDateTime.
 */
data class RestingBreathingRateRetrievePrimitiveResponse(
        @JsonProperty("id") override val id: String? = null,
        @JsonProperty("createDateTime") override val creationDateTime: Instant? = null,
        @JsonProperty("deploymentId") override val deploymentId: String? = null,
        @JsonProperty("deviceName") override val deviceName: String? = null,
        @JsonProperty("isAggregated") override val isAggregated: Boolean? = null,
        @JsonProperty("moduleId") override val moduleId: String? = null,
        @JsonProperty("startDateTime") override val startDateTime: Instant? = null,
        @JsonProperty("submitterId") override val submitterId: String? = null,
        @JsonProperty("userId") override val userId: String? = null,
        @JsonProperty("version") override val version: Int? = null,
        @JsonProperty("value") val value: Int? = null
) : RetrievePrimitiveResponse
