/*
 * Holds on/off flags for two deployment features, appointments and health device integration,
 * mapped by Jackson from their JSON keys.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A null flag means the key was absent, which is not the same as false.
 */
data class Features (
    @JsonProperty("appointment")
    val appointment: Boolean? = null,

    @JsonProperty("healthDeviceIntegration")
    val healthDeviceIntegration: Boolean? = null
)
