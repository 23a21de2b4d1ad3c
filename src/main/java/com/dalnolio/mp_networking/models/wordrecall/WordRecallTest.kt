/*
 * Holds a word recall test's id and status string, mapped from JSON.
 */
package com.dalnolio.mp_networking.models.wordrecall

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant

/**
 * startDateTime defaults to null, so Kotlin callers may omit it; unknown JSON fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class WordRecallTest(@JsonProperty("id") val id: String,
                          @JsonProperty("status") val status: String,
                          @JsonProperty("startDateTime") val startDateTime: Instant? = null)
