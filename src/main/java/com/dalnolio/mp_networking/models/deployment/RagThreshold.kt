/*
 * Holds threshold settings bound to JSON through Jackson, each property tied to the key of the
 * same name; every field is nullable with a null default, so a key missing from the input leaves
 * that field null.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Nothing here checks that a lower bound is below its upper bound or that any field is set, so
 * readers must handle null and unordered values.
 */
data class RagThreshold(
    @JsonProperty("amberLowerBound")
    val amberLowerBound: Float? = null,
    @JsonProperty("amberUpperBound")
    val amberUpperBound: Float? = null,
    @JsonProperty("calculationMethod")
    val calculationMethod: String? = null,
    @JsonProperty("enabled")
    val enabled: Boolean? = null,
    @JsonProperty("id")
    val id: String? = null,
    @JsonProperty("normalLowerBound")
    val normalLowerBound: Float? = null,
    @JsonProperty("normalUpperBound")
    val normalUpperBound: Float? = null,
    @JsonProperty("timePeriod")
    val timePeriod: String? = null,
    @JsonProperty("valueType")
    val valueType: String? = null
)
