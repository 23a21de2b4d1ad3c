/*
 * Represents a retrieved high-frequency step primitive: the same ten RetrievePrimitiveResponse
 * properties as the temperature response, plus a stepsObject holding an S3Object.
 */
package com.dalnolio.mp_networking.models.modules.weight

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import com.dalnolio.mp_networking.models.storage.S3Object
import org.threeten.bp.Instant

/**
 * Unlike the create model, this response has no aggregationPrecision, correlationStartDateTime,
 * deviceDetails or endDateTime, but carries id and creationDateTime; the latter maps from the JSON
 * key createDateTime, and data-class equality compares stepsObject too.
 */
data class HighFrequencyStepRetrievePrimitiveResponse (

    @JsonProperty("id")
    override val id: String? = null,

    @JsonProperty("createDateTime")
    override val creationDateTime: Instant? = null,

    @JsonProperty("deploymentId")
    override val deploymentId: String? = null,

    @JsonProperty("deviceName")
    override val deviceName: String? = null,

    @JsonProperty("isAggregated")
    override val isAggregated: Boolean? = null,

    @JsonProperty("moduleId")
    override val moduleId: String? = null,

    @JsonProperty("startDateTime")
    override val startDateTime: Instant? = null,

    @JsonProperty("submitterId")
    override val submitterId: String? = null,

    @JsonProperty("userId")
    override val userId: String? = null,

    @JsonProperty("version")
    override val version: Int? = null,

    @JsonProperty("stepsObject")
    val stepsObject: S3Object? = null
) : RetrievePrimitiveResponse
