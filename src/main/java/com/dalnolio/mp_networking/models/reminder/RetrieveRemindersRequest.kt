/*
 * Filter for fetching reminders; both criteria are optional and null by default.
 */
package com.dalnolio.mp_networking.models.reminder

import com.fasterxml.jackson.annotation.JsonProperty

data class RetrieveRemindersRequest (
    @JsonProperty("enabled") val enabled: Boolean? = null,
    @JsonProperty("moduleId") val moduleId: String? = null
)
