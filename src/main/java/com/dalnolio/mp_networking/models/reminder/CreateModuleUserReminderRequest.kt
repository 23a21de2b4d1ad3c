/*
 * Request body for creating a reminder on a module for a user, serialized to JSON by Jackson, with
 * every field optional.
 */
package com.dalnolio.mp_networking.models.reminder

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant

/**
 * Null fields are dropped from the JSON, so CreateModuleUserReminderRequest(moduleId = "m1",
 * enabled = true) sends only those two keys rather than explicit nulls.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CreateModuleUserReminderRequest(
    @param:JsonProperty("moduleConfigId") val moduleConfigId: String? = null,
    @param:JsonProperty("durationIso") val durationIso: String? = null,
    @param:JsonProperty("enabled") val enabled: Boolean? = null,
    @param:JsonProperty("endDateTime") val endDateTime: Instant? = null,
    @param:JsonProperty("specificMonthDays") val specificMonthDays: List<Int>? = null,
    @param:JsonProperty("specificWeekDays") val specificWeekDays: List<String>? = null,
    @param:JsonProperty("startDateTime") val startDateTime: Instant? = null,
    @param:JsonProperty("moduleId") val moduleId: String? = null,
    @param:JsonProperty("userId") val userId: String? = null

)
