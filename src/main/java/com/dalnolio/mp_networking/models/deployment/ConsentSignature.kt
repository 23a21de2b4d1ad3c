/*
 * Holds the name and signature text and titles for a consent form, read by Jackson from JSON keys
 * with the same names as the properties.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves that
 * property null.
 */
data class ConsentSignature (
    @JsonProperty("hasMiddleName")
    val hasMiddleName: Boolean? = null,

    @JsonProperty("nameDetails")
    val nameDetails: String? = null,

    @JsonProperty("nameTitle")
    val nameTitle: String? = null,

    @JsonProperty("signatureDetails")
    val signatureDetails: String? = null,

    @JsonProperty("signatureTitle")
    val signatureTitle: String? = null
)
