/*
 * Wraps one non-null refreshToken string, serialized under the key refreshToken.
 */
package com.dalnolio.mp_networking.models.auth

import com.fasterxml.jackson.annotation.JsonProperty

data class RefreshTokenRequest(
    @JsonProperty("refreshToken") val refreshToken: String
)
