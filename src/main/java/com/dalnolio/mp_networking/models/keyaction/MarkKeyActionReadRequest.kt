/*
 * JSON request body with a model, a parent id and an optional start and end time.
 */
package com.dalnolio.mp_networking.models.keyaction

import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant

/**
 * Every field defaults to null, so callers may omit any of them.
 */
data class MarkKeyActionReadRequest(
        @JsonProperty("model") val model: String? = null,
        @JsonProperty("parentId") val parentId: String? = null,
        @JsonProperty("startDateTime") val startDateTime: Instant? = null,
        @JsonProperty("endDateTime") val endDateTime: Instant? = null
)
