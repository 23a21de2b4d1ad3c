/*
 * Jackson request body for signing up: clientId, method and projectId are required, and the
 * profile fields and the two string-to-string maps are optional.
 */
package com.dalnolio.mp_networking.models.auth

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * NON_NULL leaves every unset optional field, maps included, out of the JSON; an empty map is not
 * null and is still sent as {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SignUpRequest(
    @JsonProperty("clientId")
    val clientId: String,
    @JsonProperty("method")
    val method: Int,
    @JsonProperty("projectId")
    val projectId: String,
    @JsonProperty("displayName")
    val displayName: String? = null,
    @JsonProperty("email")
    val email: String? = null,
    @JsonProperty("phoneNumber")
    val phoneNumber: String? = null,
    @JsonProperty("timezone")
    val timezone: String? = null,
    @JsonProperty("userAttributes")
    val userAttributes: Map<String, String>? = null,
    @JsonProperty("validationData")
    val validationData: Map<String, String>? = null
)
