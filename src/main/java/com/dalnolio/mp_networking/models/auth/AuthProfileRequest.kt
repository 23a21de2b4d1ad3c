/*
 * Wraps one required authToken string under the JSON key authToken.
 */
package com.dalnolio.mp_networking.models.auth

import com.fasterxml.jackson.annotation.JsonProperty

data class AuthProfileRequest(
    @JsonProperty("authToken") val authToken: String
)
