/*
 * Request body for creating a body-measurement record. The class does not store the twelve shared
 * fields itself; it passes them by name to PrimitiveCreate and adds four measurement values as its
 * own properties. Each of the four has a JSON key set with JsonProperty, and every argument
 * defaults to null.
 */
package com.dalnolio.mp_networking.models.modules.bodymeasurements

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * The Kotlin name hcRatio differs from its JSON key, so the value is written as "waistHipRatio".
 * Renaming the property does not change the wire format, but editing the annotation does. The
 * other three measurements use the same name in Kotlin and in JSON.
 */
class BodyMeasurementPrimitiveCreate(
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
    @JsonProperty("visceralFat") val visceralFat: Double? = null,
    @JsonProperty("totalFat") val totalFat: Double? = null,
    @JsonProperty("waistCircumference") val waistCircumference: Double? = null,
    @JsonProperty("waistHipRatio") val hcRatio: Float? = null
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
