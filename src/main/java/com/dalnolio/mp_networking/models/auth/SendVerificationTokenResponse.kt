/*
 * Jackson-mapped reply to a send-verification-token call, holding one optional ok flag.
 */
package com.dalnolio.mp_networking.models.auth

import com.fasterxml.jackson.annotation.JsonProperty

data class SendVerificationTokenResponse(
    @JsonProperty("ok")
    val ok: Boolean? = null
)
