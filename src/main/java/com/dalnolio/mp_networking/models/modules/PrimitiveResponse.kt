/*
 * Holds a reply carrying a list of error strings and a list of id strings.
 */
package com.dalnolio.mp_networking.models.modules

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both lists are nullable and default to null.
 */
data class PrimitiveResponse(
    @JsonProperty("errors")
    val errors: List<String>? = null,
    @JsonProperty("ids")
    val ids: List<String>? = null
)
