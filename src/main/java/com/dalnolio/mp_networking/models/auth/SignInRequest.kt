/*
 * Jackson request body for signing in: it pairs a confirmation code with a client, project and
 * method, and can add an email or phone number.
 */
package com.dalnolio.mp_networking.models.auth

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * NON_NULL leaves an unset email or phoneNumber out of the JSON instead of sending it as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SignInRequest(
    @JsonProperty("clientId")
    val clientId: String,
    @JsonProperty("confirmationCode")
    val confirmationCode: String,
    @JsonProperty("method")
    val method: Int,
    @JsonProperty("projectId")
    val projectId: String,
    @JsonProperty("email")
    val email: String? = null,
    @JsonProperty("phoneNumber")
    val phoneNumber: String? = null

)
