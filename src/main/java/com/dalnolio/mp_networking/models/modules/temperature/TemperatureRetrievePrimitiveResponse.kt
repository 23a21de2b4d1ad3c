/*
 * Holds a retrieved temperature primitive: ten properties fulfil the RetrievePrimitiveResponse
 * contract and one integer value is added, each bound to an explicit JSON key.
 */
package com.dalnolio.mp_networking.models.modules.temperature

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * As a data class, its equality, hashCode and copy cover all eleven properties including value;
 * creationDateTime reads the JSON key createDateTime, so renaming either side breaks the mapping.
 */
data class TemperatureRetrievePrimitiveResponse(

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

    @JsonProperty("value")
    val value: Int? = null
) : RetrievePrimitiveResponse
