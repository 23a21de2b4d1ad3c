/*
 * Maps a retrieved alcohol primitive from JSON by implementing RetrievePrimitiveResponse, so it
 * can sit beside other modules' responses. It also carries the same drinkAlcohol flag and sections
 * list that the creation payload sends.
 */
package com.dalnolio.mp_networking.models.modules.alcohol

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * The JSON key createDateTime binds to the creationDateTime property, so renaming either side
 * breaks that mapping. Every field defaults to null, so keys absent from the response leave their
 * fields null.
 */
data class AlcoholRetrievePrimitiveResponse (
    @JsonProperty(value = "id") override val id: String? = null,
    @JsonProperty(value = "createDateTime") override val creationDateTime: Instant? = null,
    @JsonProperty(value = "deploymentId") override val deploymentId: String? = null,
    @JsonProperty(value = "deviceName") override val deviceName: String? = null,
    @JsonProperty(value = "isAggregated") override val isAggregated: Boolean? = null,
    @JsonProperty(value = "moduleId") override val moduleId: String? = null,
    @JsonProperty(value = "startDateTime") override val startDateTime: Instant? = null,
    @JsonProperty(value = "submitterId") override val submitterId: String? = null,
    @JsonProperty(value = "userId") override val userId: String? = null,
    @JsonProperty(value = "version") override val version: Int? = null,
    @JsonProperty(value = "drinkAlcohol") val drinkAlcohol: Boolean? = null,
    @JsonProperty(value = "sections") val sections: MutableList<AlcoholSection>? = null
): RetrievePrimitiveResponse
