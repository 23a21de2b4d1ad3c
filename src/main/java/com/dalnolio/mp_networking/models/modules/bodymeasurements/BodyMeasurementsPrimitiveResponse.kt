/*
 * Model that a body-measurement record is read into. It overrides the shared
 * RetrievePrimitiveResponse properties and adds a config id and two measurements. Several Kotlin
 * names differ from the JSON keys they are bound to.
 */
package com.dalnolio.mp_networking.models.modules.bodymeasurements

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * Key to name mapping: "createDateTime" fills creationDateTime, "visceralFat" fills fat, and
 * "waistCircumference" fills waistRatio. This is a plain class rather than a data class, so two
 * instances compare equal only when they are the same object.
 */
class BodyMeasurementsPrimitiveResponse(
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
    @JsonProperty("visceralFat") val fat: Float? = null,
    @JsonProperty("waistCircumference") val waistRatio: Float? = null
) : RetrievePrimitiveResponse
