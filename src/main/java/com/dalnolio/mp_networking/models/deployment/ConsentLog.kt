/*
 * Consent record holding the signer's name parts, a numeric sharing option and an S3Object
 * signature.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.storage.S3Object

/**
 * Null fields are omitted from serialized JSON rather than written as null, so unset name parts
 * never appear.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ConsentLog (
  @JsonProperty("familyName") val familyName : String? = null,
  @JsonProperty("givenName") val givenName : String? = null,
  @JsonProperty("middleName") val middleName : String? = null,
  @JsonProperty("sharingOption") val sharingOption: Int? = null,
  @JsonProperty("signature") val signature : S3Object? = null
)
