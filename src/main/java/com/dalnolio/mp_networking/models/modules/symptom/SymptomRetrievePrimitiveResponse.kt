/*
 * Holds a symptom primitive as read back from the server. Each JSON key maps to a property that
 * overrides RetrievePrimitiveResponse, plus the symptom values specific to this module.
 */
package com.dalnolio.mp_networking.models.modules.symptom

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * The JSON key createDateTime fills creationDateTime, and complexValues fills values, so either
 * annotation must stay in step with the server's names. Every property defaults to null, and the
 * data class compares all eleven fields for equality.
 */
data class SymptomRetrievePrimitiveResponse(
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
    @JsonProperty("complexValues")
    val values: List<SymptomValue>? = null
) : RetrievePrimitiveResponse
