/*
 * Models the request body for creating a high-frequency step primitive, forwarding the twelve
 * shared fields to PrimitiveCreate unchanged and adding a stepsObject of type S3Object rather than
 * an inline value.
 */
package com.dalnolio.mp_networking.models.modules.weight

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import com.dalnolio.mp_networking.models.storage.S3Object
import org.threeten.bp.Instant

/**
 * All arguments default to null; stepsObject is the only field this class owns and is serialized
 * under the key stepsObject.
 */
class HighFrequencyStepPrimitiveCreate(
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

    @JsonProperty("stepsObject")
    val stepsObject: S3Object? = null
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
