/*
 * Carries a device push identifier and its type as a JSON request body.
 */
package com.dalnolio.mp_networking.models.device

import com.fasterxml.jackson.annotation.JsonProperty

data class UserDeviceRequest(
        @JsonProperty("devicePushId") val devicePushId: String,
        @JsonProperty("devicePushIdType") val devicePushIdType: String
)
