/*
 * Models the request body for creating a symptom primitive. The shared record fields are handed up
 * to PrimitiveCreate, and this class adds only a list of SymptomValue entries.
 */
package com.dalnolio.mp_networking.models.modules.symptom

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * Arguments reach PrimitiveCreate by position, so their order here must match its constructor's
 * order. Every parameter defaults to null, and values is written under the JSON key complexValues
 * rather than values.
 */
class SymptomPrimitiveCreate(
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
    @JsonProperty("complexValues")
    val values: List<SymptomValue>? = null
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
