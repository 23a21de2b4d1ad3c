/*
 * Holds one reaction-time record as read back from the server, with Jackson binding each JSON key
 * to the matching constructor property.
 */
package com.dalnolio.mp_networking.models.modules.reaction

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * Implements RetrievePrimitiveResponse through overriding properties. The JSON key
 * "createDateTime" fills creationDateTime, value arrives as a Float, and any key missing from the
 * payload stays null through the defaults.
 */
data class ReactionTimeRetrievePrimitiveResponse(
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
    @JsonProperty("value") val value: Float? = null
) : RetrievePrimitiveResponse
