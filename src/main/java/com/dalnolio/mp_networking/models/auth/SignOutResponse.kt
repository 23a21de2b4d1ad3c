/*
 * Sign-out reply with an optional id that stays null when the JSON lacks it.
 */
package com.dalnolio.mp_networking.models.auth

import com.fasterxml.jackson.annotation.JsonProperty

data class SignOutResponse(
    @JsonProperty("id")
    val id: String? = null
)
