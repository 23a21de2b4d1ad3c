/*
 * Builds a step-count create payload: the shared metadata arguments go straight to the
 * PrimitiveCreate constructor, and only the integer value stays on this class.
 */
package com.dalnolio.mp_networking.models.modules.weight

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * Arguments reach PrimitiveCreate by position, so this order must match its constructor; the many
 * adjacent String? parameters would still compile if shifted.
 */
class StepPrimitiveCreate
(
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
        @param:JsonProperty("value")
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
        version)
