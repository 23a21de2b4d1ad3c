/*
 * Jackson-mapped carousel: a title plus LearnItem entries, read from the title and items JSON
 * keys.
 */
package com.dalnolio.mp_model.learn

import com.fasterxml.jackson.annotation.JsonProperty

data class CarouselsItem(
    @field:JsonProperty("title")
    val title: String? = null,
    @field:JsonProperty("items")
    val items: List<LearnItem>? = null
)
