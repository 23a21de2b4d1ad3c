/*
 * Holds one smoking-module record as Jackson reads it from JSON. It has ten properties shared
 * through RetrievePrimitiveResponse and seven smoking and vaping answers. Every property is
 * nullable with a null default, so a key missing from the payload leaves that property null.
 */
package com.dalnolio.mp_networking.models.modules.smoke

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

data class SmokeRetrievePrimitiveResponse(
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
    @JsonProperty("numberOfCigarettesPerDay") val numberOfCigarettesPerDay: Int? = null,
    @JsonProperty("numberOfCigarettesPerMonth") val numberOfCigarettesPerMonth: Int? = null,
    @JsonProperty("smokeStatus") val smokeStatus: String? = null,
    @JsonProperty("smokerType") val smokerType: String? = null,
    @JsonProperty("smokingPeriod") val smokingPeriod: String? = null,
    @JsonProperty("vapePeriodic") val vapePeriodic: String? = null,
    @JsonProperty("vapeStatus") val vapeStatus: String? = null
) : RetrievePrimitiveResponse
