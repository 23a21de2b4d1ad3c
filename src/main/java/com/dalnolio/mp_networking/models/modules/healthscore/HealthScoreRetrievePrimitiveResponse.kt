/*
 * Jackson data model for one health-score record, binding JSON keys to the shared
 * RetrievePrimitiveResponse fields plus score-specific ones. Every parameter defaults to null, so
 * a key absent from the JSON leaves that property null instead of failing.
 */
package com.dalnolio.mp_networking.models.modules.healthscore

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * The JSON key createDateTime binds to creationDateTime through its annotation. The overall value
 * is a Float while each KeyArea value is an Int, and status uses the coarser HealthStatus rather
 * than the per-area HealthSubScoreStatus.
 */
data class HealthScoreRetrievePrimitiveResponse(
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
    @JsonProperty("moduleConfigId") val moduleConfigId: String? = null,
    @JsonProperty("value") val value: Float? = null,
    @JsonProperty("status") val status: HealthStatus? = null,
    @JsonProperty("keyAreasItems") val keyAreasItems: List<KeyArea>? = null
) : RetrievePrimitiveResponse
