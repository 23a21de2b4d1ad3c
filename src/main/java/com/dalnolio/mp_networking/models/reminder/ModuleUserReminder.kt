/*
 * Reminder as read back from JSON: the schedule fields of a create request plus server-side values
 * such as id, type, module name, and create and update times.
 */
package com.dalnolio.mp_networking.models.reminder

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant

/**
 * Keys not declared here are skipped instead of failing deserialization, and any absent key leaves
 * its field at the null default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ModuleUserReminder(

    @JsonProperty("durationIso") val durationIso: String? = null,
    @JsonProperty("enabled") val enabled: Boolean? = null,
    @JsonProperty("endDateTime") val endDateTime: Instant? = null,
    @JsonProperty("specificMonthDays") val specificMonthDays: ArrayList<Int>? = null,
    @JsonProperty("specificWeekDays") val specificWeekDays: ArrayList<String>? = null,
    @JsonProperty("startDateTime") val startDateTime: Instant? = null,
    @JsonProperty("moduleName") val moduleName: String? = null,
    @JsonProperty("userId") val userId: String? = null,
    @JsonProperty("createDateTime") val createDateTime: Instant? = null,
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("updateDateTime") val updateDateTime: Instant? = null,
    @JsonProperty("type") val type: String? = null

)
