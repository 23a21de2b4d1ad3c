/*
 * Builds the request body for submitting a blood pressure reading: twelve shared fields are handed
 * up to PrimitiveCreate, while the systolic and diastolic values stay here as properties that
 * Jackson serializes under their annotated names.
 */
package com.dalnolio.mp_networking.models.modules.bloodpressure

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * The arguments to PrimitiveCreate are passed by position, so their order must match its
 * constructor parameters. Every parameter defaults to null, which lets callers set any subset with
 * named arguments.
 */
class BloodPressurePrimitiveCreate(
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
    @JsonProperty("systolicValue") val systolicValue: Int? = null,
    @JsonProperty("diastolicValue") val diastolicValue: Int? = null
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
