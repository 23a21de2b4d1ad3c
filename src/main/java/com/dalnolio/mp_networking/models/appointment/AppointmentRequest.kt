/*
 * Carries an optional time window from fromDateTime to endDateTime, as Instants.
 */
package com.dalnolio.mp_networking.models.appointment

import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant

data class AppointmentRequest(
    @JsonProperty("endDateTime") val endDateTime: Instant? = null,
    @JsonProperty("fromDateTime") val fromDateTime: Instant? = null
)
