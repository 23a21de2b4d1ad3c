/*
 * Wraps an optional Learn value stored under the JSON key "learn".
 */
package com.dalnolio.mp_model.learn

import com.fasterxml.jackson.annotation.JsonProperty

data class LearnSections (

	@field:JsonProperty("learn") val learn : Learn? = null
)
