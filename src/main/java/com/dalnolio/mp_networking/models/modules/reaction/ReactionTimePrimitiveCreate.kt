/*
 * Builds the request body for submitting one reaction-time reading. The shared metadata goes to
 * the PrimitiveCreate constructor, and only the measured value is declared here.
 */
package com.dalnolio.mp_networking.models.modules.reaction

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * Every parameter defaults to null, so callers set only the fields they have. The twelve inherited
 * fields are forwarded by name, and value is a Double that Jackson writes under the JSON key
 * "value".
 */
class ReactionTimePrimitiveCreate(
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
    @JsonProperty("value") val value: Double? = null
) : PrimitiveCreate(aggregationPrecision = aggregationPrecision, correlationStartDateTime = correlationStartDateTime, deploymentId = deploymentId, deviceDetails = deviceDetails, deviceName = deviceName, endDateTime = endDateTime, isAggregated = isAggregated, moduleId = moduleId, startDateTime = startDateTime, submitterId = submitterId, userId = userId, version = version)
