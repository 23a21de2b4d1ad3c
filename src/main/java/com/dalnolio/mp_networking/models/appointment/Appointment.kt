/*
 * Holds one appointment as a Jackson-mapped value, with every field nullable and defaulting to
 * null so that keys missing from the JSON stay null.
 */
package com.dalnolio.mp_networking.models.appointment

import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant

data class Appointment(
    @JsonProperty("createDateTime") val createDateTime: Instant? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("enabled") val enabled: Boolean? = null,
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("isRecurring") val isRecurring: Boolean? = null,
    @JsonProperty("managerId") val managerId: String? = null,
    @JsonProperty("model") val model: String? = null,
    @JsonProperty("startDateTime") val startDateTime: Instant? = null,
    @JsonProperty("endDateTime") val endDateTime: Instant? = null,
    @JsonProperty("status") val status: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("updateDateTime") val updateDateTime: Instant? = null,
    @JsonProperty("userId") val userId: String? = null
)
