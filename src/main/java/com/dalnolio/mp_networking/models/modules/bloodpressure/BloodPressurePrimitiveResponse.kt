/*
 * Holds a retrieved blood pressure record as Jackson maps it from JSON. The shared record fields
 * are exposed through RetrievePrimitiveResponse overrides, and the two pressure readings are added
 * as extra properties.
 */
package com.dalnolio.mp_networking.models.modules.bloodpressure

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * Some JSON keys differ from the property names: createDateTime fills creationDateTime,
 * systolicValue fills systolic and diastolicValue fills diastolic. As a data class, its equality
 * and copy cover all twelve properties.
 */
data class BloodPressurePrimitiveResponse(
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
    @JsonProperty("systolicValue") val systolic: Int? = null,
    @JsonProperty("diastolicValue") val diastolic: Int? = null
) : RetrievePrimitiveResponse
