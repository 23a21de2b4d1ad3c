/*
 * Jackson model of a consent document: enabled status, institute text, review, sections and
 * signature, each left null when missing from the JSON.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped on read, whatever the object mapper's unknown-property setting.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Consent (

  @JsonProperty("enabled") val enabled : EnableStatus? = null,
  @JsonProperty("instituteFullName") val instituteFullName : String? = null,
  @JsonProperty("instituteName") val instituteName : String? = null,
  @JsonProperty("instituteTextDetails") val instituteTextDetails : String? = null,
  @JsonProperty("review") val review : ConsentReview? = null,
  @JsonProperty("sections") val sections : List<ConsentSection>? = null,
  @JsonProperty("signature") val signature : ConsentSignature? = null,
  @JsonProperty("id") val id : String? = null
)
