/*
 * Maps a JSON object of per-field Boolean flags and two string ID lists onto nullable properties
 * through Jackson, with every property defaulting to null when its key is absent.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so input carrying extra fields
 * still parses into this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SpecialProfileFields(
    @JsonProperty("aliveCorId")
    val aliveCorId: Boolean? = null,
    @JsonProperty("fenlandCohortId")
    val fenlandCohortId: Boolean? = null,
    @JsonProperty("insuranceNumber")
    val insuranceNumber: Boolean? = null,
    @JsonProperty("nhsId")
    val nhsId: Boolean? = null,
    @JsonProperty("wechatId")
    val wechatId: Boolean? = null,
    @JsonProperty("mandatoryOnboardingIds")
    val mandatoryOnboardingIds: List<String>? = null,
    @JsonProperty("unEditableIds")
    val unEditableIds: List<String>? = null
)
