/*
 * Holds the email, password, id and mrn fields of the user-creation response.
 */
package com.dalnolio.mp_networking.models.alivecore

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped instead of failing. Only email is nullable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CreateUserResponse(
    @JsonProperty("email")
    val email: String?,
    @JsonProperty("password")
    val password: String,
    @JsonProperty("id")
    val id: String,
    @JsonProperty("mrn")
    val mrn: String
)
