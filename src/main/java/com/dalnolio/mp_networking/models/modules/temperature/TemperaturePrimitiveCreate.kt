/*
 * Models the request body for creating a temperature primitive: the twelve shared fields go
 * straight to PrimitiveCreate, and only an integer reading is added here.
 */
package com.dalnolio.mp_networking.models.modules.temperature

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * Every parameter defaults to null, so callers may set any subset; the base arguments are passed
 * on by position and must stay in PrimitiveCreate's order.
 */
class TemperaturePrimitiveCreate(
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

    @JsonProperty("value")
    val value: Int? = null
) : PrimitiveCreate(
    aggregationPrecision,
    correlationStartDateTime,
    deploymentId,
    deviceDetails,
    deviceName,
    endDateTime,
    isAggregated,
    moduleId,
    startDateTime,
    submitterId,
    userId,
    version
)
