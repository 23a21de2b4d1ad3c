/*
 * Holds a device id read from JSON; the id is nullable.
 */
package com.dalnolio.mp_networking.models.device

import com.fasterxml.jackson.annotation.JsonProperty

data class UserDeviceResponse(
        @JsonProperty("id") val id: String? = null
)
