/*
 * Holds the uid JSON field, left null when the key is absent.
 */
package com.dalnolio.mp_networking.models.auth

import com.fasterxml.jackson.annotation.JsonProperty

data class AuthProfileResponse(
    @JsonProperty("uid") val uid: String? = null
)
