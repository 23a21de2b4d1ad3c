/*
 * Holds the code and message strings read from a JSON error body.
 */
package com.dalnolio.mp_networking.models

import com.fasterxml.jackson.annotation.JsonProperty

data class GenericErrorResponse(
    @JsonProperty("code")
    val code: String,
    @JsonProperty("message")
    val message: String
)
