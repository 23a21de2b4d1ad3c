/*
 * Holds the storage location of an audio file as three string fields read from and written to
 * JSON.
 */
package com.dalnolio.mp_networking.models.wordrecall

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON fields are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AudioResult(@JsonProperty("bucket") val bucket: String,
                       @JsonProperty("key") val key: String,
                       @JsonProperty("region") val region: String)
