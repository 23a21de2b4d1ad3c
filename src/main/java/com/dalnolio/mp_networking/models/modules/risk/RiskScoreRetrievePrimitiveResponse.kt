/*
 * Holds one risk-score record read from JSON through Jackson. It carries the shared retrieve
 * fields required by RetrievePrimitiveResponse, plus its own module config id and a numeric Float
 * score.
 */
package com.dalnolio.mp_networking.models.modules.risk

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * Every parameter defaults to null, so Kotlin also emits a no-argument constructor and any JSON
 * key that is absent stays null. The JSON key createDateTime fills the creationDateTime property.
 */
data class RiskScoreRetrievePrimitiveResponse(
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

    @JsonProperty("moduleConfigId")
    val moduleConfigId: String? = null,

    @JsonProperty("value")
    val value: Float? = null

) : RetrievePrimitiveResponse
