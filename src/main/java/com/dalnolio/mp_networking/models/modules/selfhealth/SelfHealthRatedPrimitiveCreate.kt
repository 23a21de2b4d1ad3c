/*
 * Builds the body for submitting a self-health rating. It forwards the twelve shared create fields
 * unchanged to the PrimitiveCreate constructor and adds only the rating value as its own JSON
 * property.
 */
package com.dalnolio.mp_networking.models.modules.selfhealth

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * A plain class rather than a data class, so no equals, hashCode, copy or toString is generated
 * here. The value is a free String, while the retrieve response reads the same key into the
 * Feeling enum.
 */
class SelfHealthRatedPrimitiveCreate(
    aggregationPrecision: String? = null,
    correlationStartDateTime: Instant? = null,
    deploymentId: String? = null,
    deviceDetails: String? = null,
    deviceName: String? = null,
    endDateTime: Instant? = null,
    isAggregated: Boolean? = null,
    moduleId: String? = null,
    startDateTime: Instant? = null,
    submitterId: String? = null,
    userId: String? = null,
    version: Int? = null,
    @JsonProperty("value") val value: String? = null
) : PrimitiveCreate(
    aggregationPrecision = aggregationPrecision,
    correlationStartDateTime = correlationStartDateTime,
    deploymentId = deploymentId,
    deviceDetails = deviceDetails,
    deviceName = deviceName,
    endDateTime = endDateTime,
    isAggregated = isAggregated,
    moduleId = moduleId,
    startDateTime = startDateTime,
    submitterId = submitterId,
    userId = userId,
    version = version
)
