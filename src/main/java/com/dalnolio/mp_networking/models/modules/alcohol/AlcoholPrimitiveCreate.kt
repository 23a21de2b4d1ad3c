/*
 * Builds the creation payload for an alcohol primitive: the shared primitive fields pass straight
 * through to the PrimitiveCreate constructor, and this class adds only the drinking answer and its
 * sections.
 */
package com.dalnolio.mp_networking.models.modules.alcohol

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * Every argument defaults to null, so callers can name just the fields they have. Sections is a
 * mutable list, so anyone holding the reference can still change it after construction.
 */
class AlcoholPrimitiveCreate(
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
    @JsonProperty(value = "drinkAlcohol") val drinkAlcohol: Boolean? = null,
    @JsonProperty(value = "sections") val sections: MutableList<AlcoholSection>? = null
) : PrimitiveCreate(
    aggregationPrecision=aggregationPrecision,
    correlationStartDateTime=correlationStartDateTime,
    deploymentId=deploymentId,
    deviceDetails=deviceDetails,
    deviceName=deviceName,
    endDateTime=endDateTime,
    isAggregated=isAggregated,
    moduleId=moduleId,
    startDateTime=startDateTime,
    submitterId=submitterId,
    userId=userId,
    version=version
)
