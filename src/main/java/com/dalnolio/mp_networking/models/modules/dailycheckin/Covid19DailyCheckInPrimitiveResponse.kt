/*
 * Model that a daily check-in record is read into. It carries the shared RetrievePrimitiveResponse
 * fields plus one extra property, contactType.
 */
package com.dalnolio.mp_networking.models.modules.dailycheckin

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * Being a data class, it generates equals, hashCode, copy and toString over all eleven constructor
 * properties. The JSON key "createDateTime" fills creationDateTime.
 */
data class Covid19DailyCheckInPrimitiveResponse(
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
    @JsonProperty("contactType") val contactType: ContactTypeWithCovid19Person? = null
) : RetrievePrimitiveResponse
