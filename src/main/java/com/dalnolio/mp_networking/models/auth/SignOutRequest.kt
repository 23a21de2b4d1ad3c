/*
 * Request body for signing out, which names the user by a required userId.
 */
package com.dalnolio.mp_networking.models.auth

import com.fasterxml.jackson.annotation.JsonProperty

data class SignOutRequest(
    @JsonProperty("userId")
    val userId: String
)
