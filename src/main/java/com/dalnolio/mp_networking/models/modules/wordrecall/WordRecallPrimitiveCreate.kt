package com.dalnolio.mp_networking.models.modules.wordrecall

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * Word Recall primitive create object.
 *
 * @param value Value. Word recall score for this session.
 */
class WordRecallPrimitiveCreate(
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
    /**
     * Value. Word recall score for this session.
     */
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
