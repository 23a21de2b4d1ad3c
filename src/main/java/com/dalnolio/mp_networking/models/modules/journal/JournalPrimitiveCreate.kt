/*
 * Models the body sent to create a journal primitive: the shared metadata goes to PrimitiveCreate,
 * and a text value is added here under the JSON key "value".
 */
package com.dalnolio.mp_networking.models.modules.journal

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * The metadata parameters are not stored by this class. They are passed by position to
 * PrimitiveCreate, so their order must match that constructor.
 */
class JournalPrimitiveCreate(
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
    @JsonProperty("value") val value: String? = null
): PrimitiveCreate(aggregationPrecision, correlationStartDateTime, deploymentId, deviceDetails, deviceName, endDateTime, isAggregated, moduleId, startDateTime, submitterId, userId, version)
