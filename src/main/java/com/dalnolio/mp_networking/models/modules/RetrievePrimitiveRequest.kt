/*
 * Holds the optional query parameters for retrieving primitives: a time window, a sort field and
 * direction, and skip/limit paging.
 */
package com.dalnolio.mp_networking.models.modules

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant

/**
 * With NON_NULL, Jackson leaves every unset parameter out of the JSON, so a default instance
 * serializes to an empty object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class RetrievePrimitiveRequest(
    @JsonProperty(value = "fromDateTime") val fromDateTime: Instant? = null,
    @JsonProperty(value = "toDateTime") val toDateTime: Instant? = null,
    @JsonProperty(value = "sort") val sort: String? = null,
    @JsonProperty(value = "direction") val direction: String? = null,
    @JsonProperty(value = "skip") val skip: Int? = null,
    @JsonProperty(value = "limit") val limit: Int? = null
)
