/*
 * Maps authToken and expiresIn from JSON; either stays null when its key is missing.
 */
package com.dalnolio.mp_networking.models.auth

import com.fasterxml.jackson.annotation.JsonProperty

data class RefreshTokenResponse(
    @JsonProperty("authToken") val authToken: String? = null,
    @JsonProperty("expiresIn") val expiresIn: Int? = null
)
