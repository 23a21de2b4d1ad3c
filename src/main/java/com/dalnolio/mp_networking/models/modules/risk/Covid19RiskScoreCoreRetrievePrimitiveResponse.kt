/*
 * Holds one retrieved risk-score record as read from JSON. It carries the shared fields required
 * by RetrievePrimitiveResponse plus two fields specific to this record.
 */
package com.dalnolio.mp_networking.models.modules.risk

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * Every field is nullable and defaults to null, so keys missing from the JSON stay null. The JSON
 * key "createDateTime" fills creationDateTime. bloodType stays a raw string, and
 * BloodType.fromValue accepts only a non-null value, so null must be handled before converting.
 */
data class Covid19RiskScoreCoreRetrievePrimitiveResponse(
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
    @JsonProperty("bloodType") val bloodType: String? = null
) : RetrievePrimitiveResponse
