/*
 * Jackson model of a consent review: title and detail text, both nullable.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty

data class ConsentReview (

  @JsonProperty("details") val details : String? = null,
  @JsonProperty("title") val title : String? = null
)
