/*
 * Sign-up reply with an optional uid that stays null when the JSON omits it.
 */
package com.dalnolio.mp_networking.models.auth

import com.fasterxml.jackson.annotation.JsonProperty

data class SignUpResponse(
    @JsonProperty("uid")
    val uid: String? = null
)
