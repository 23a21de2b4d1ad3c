/*
 * Builds a weight create payload in the same shape as the step one, forwarding shared metadata to
 * PrimitiveCreate and keeping a Double value on this class.
 */
package com.dalnolio.mp_networking.models.modules.weight

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * Positional superclass arguments must keep PrimitiveCreate's parameter order; as a plain class,
 * instances compare by identity rather than by field.
 */
class WeightPrimitiveCreate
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
        val value: Double? = null
) : PrimitiveCreate
(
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
