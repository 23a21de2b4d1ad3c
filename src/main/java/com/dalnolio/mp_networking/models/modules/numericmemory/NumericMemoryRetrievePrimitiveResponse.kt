/*
 * Models a numeric memory primitive read back from the server. It mirrors the journal response but
 * carries an integer value, and Jackson binds each constructor parameter to its JSON key.
 */
package com.dalnolio.mp_networking.models.modules.numericmemory

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * As a data class, two instances are equal only when all eleven fields match. The JSON key
 * "createDateTime" lands in creationDateTime, and any absent key leaves its field null.
 */
data class NumericMemoryRetrievePrimitiveResponse(
    @JsonProperty("id") override val id: String? = null,
    @JsonProperty("createDateTime") override val creationDateTime: Instant? = null,
    @JsonProperty("deploymentId") override val deploymentId: String? = null,
    @JsonProperty("deviceName") override val deviceName: String? = null,
    @JsonProperty("isAggregated") override val isAggregated: Boolean? = null,
    @JsonProperty("moduleId") override val moduleId: String? = null,
    @JsonProperty("startDateTime") override val startDateTime: Instant? = null,
    @JsonProperty("submitterId") override val submitterId: String? = null,
    @JsonProperty("userId") override val userId: String? = null,
    @JsonProperty("version") override val version: Int? = null,
    @JsonProperty("value") val value: Int? = null
) : RetrievePrimitiveResponse
