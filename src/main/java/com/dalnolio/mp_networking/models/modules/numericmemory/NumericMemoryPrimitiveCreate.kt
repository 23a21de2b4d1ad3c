/*
 * Models the body sent to create a numeric memory primitive: the shared metadata goes to
 * PrimitiveCreate, and an integer value is added under the JSON key "value".
 */
package com.dalnolio.mp_networking.models.modules.numericmemory

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * Unlike the journal variant, value is an Int. As a plain class rather than a data class, this
 * gets no generated equals, hashCode or copy.
 */
class NumericMemoryPrimitiveCreate(
    aggregationPrecision: String? = null,
    correlationStartDateTime:Instant? = null,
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
    @JsonProperty("value") val value: Int? = null
): PrimitiveCreate(aggregationPrecision, correlationStartDateTime, deploymentId, deviceDetails, deviceName, endDateTime, isAggregated, moduleId, startDateTime, submitterId, userId, version)
