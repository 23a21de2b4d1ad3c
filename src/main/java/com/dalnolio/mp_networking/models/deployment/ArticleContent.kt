/*
 * Jackson model holding an article content's type and url strings, each null when absent.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty

data class ArticleContent (

  @JsonProperty("type") val type : String? = null,
  @JsonProperty("url") val url : String? = null
)
