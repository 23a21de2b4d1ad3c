/*
 * Wraps an optional ProfileFields object under the JSON fields key.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty

data class Profile(
	@JsonProperty("fields")
	val fields: ProfileFields? = null
		)
