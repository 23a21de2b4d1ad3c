/*
 * Wraps one optional id string mapped from the JSON id key.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty

data class ObjIdResponse(
	@JsonProperty("id")
	val id: String? = null
		)
