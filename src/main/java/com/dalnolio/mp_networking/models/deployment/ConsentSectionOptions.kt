/*
 * Selectable option in a consent section with text, numeric type and order, and an abortOnChoose
 * flag, all nullable.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty

data class ConsentSectionOptions (

  @JsonProperty("abortOnChoose") val abortOnChoose : Boolean? = null,
  @JsonProperty("text") val text : String? = null,
  @JsonProperty("type") val type : Int? = null,
  @JsonProperty("order") val order : Int? = null
)
