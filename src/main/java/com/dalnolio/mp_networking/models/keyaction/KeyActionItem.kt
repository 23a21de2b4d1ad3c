/*
 * Maps one key action record from JSON into an immutable value, where every property is nullable
 * and defaults to null, so a body that omits any key still binds.
 */
package com.dalnolio.mp_networking.models.keyaction

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant

/**
 * ignoreUnknown makes Jackson skip JSON keys with no matching property instead of failing. Each
 * JSON key is fixed by its JsonProperty string, so renaming a Kotlin property leaves the wire name
 * unchanged. The timestamps are threeten backport Instant values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class KeyActionItem(
        @JsonProperty("id") val id: String? = null,
        @JsonProperty("userId") val userId: String? = null,
        @JsonProperty("title") val title: String? = null,
        @JsonProperty("description") val description: String? = null,
        @JsonProperty("model") val model: String? = null,
        @JsonProperty("startDateTime") val startDateTime: Instant? = null,
        @JsonProperty("endDateTime") val endDateTime: Instant? = null,
        @JsonProperty("enabled") val enabled: Boolean? = null,
        @JsonProperty("updateDateTime") val updateDateTime: Instant? = null,
        @JsonProperty("createDateTime") val createDateTime: Instant? = null,
        @JsonProperty("learnArticleId") val learnArticleId: String? = null,
        @JsonProperty("moduleId") val moduleId: String? = null,
        @JsonProperty("managerId") val managerId: String? = null,
        @JsonProperty("status") val status: String? = null,
        @JsonProperty("isRecurring") val isRecurring: Boolean? = null,
        @JsonProperty("moduleConfigId") val moduleConfigId: String? = null,
        @JsonProperty("keyActionConfigId") val keyActionConfigId: String? = null
)
