/*
 * Request body that carries an email and a date of birth under the keys email and dob.
 */
package com.dalnolio.mp_networking.models.alivecore

import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.LocalDate

data class CreateUserRequest(
    @JsonProperty("email")
    val email: String,
    @JsonProperty("dob")
    val dob: LocalDate
)
