/*
 * Builds the payload for sending a verification token, with email and phone number both optional.
 */
package com.dalnolio.mp_networking.models.auth

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * NON_NULL drops a null email or phoneNumber from the output, while the four non-null fields are
 * always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SendVerificationTokenRequest(
    @JsonProperty("clientId") val clientId: String,
    @JsonProperty("language") val language: String,
    @JsonProperty("method") val method: Int,
    @JsonProperty("projectId") val projectId: String,
    @JsonProperty("email") val email: String? = null,
    @JsonProperty("phoneNumber") val phoneNumber: String? = null
)
