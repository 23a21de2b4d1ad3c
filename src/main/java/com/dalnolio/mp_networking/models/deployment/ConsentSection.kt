/*
 * One consent section with title, detail and review text, a section type and its options; any
 * field may be null when omitted.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty

data class ConsentSection (

  @JsonProperty("details") val details : String? = null,
  @JsonProperty("options") val options : List<ConsentSectionOptions>? = null,
  @JsonProperty("reviewDetails") val reviewDetails : String? = null,
  @JsonProperty("title") val title : String? = null,
  @JsonProperty("type") val type: ConsentSectionType? = null
)
