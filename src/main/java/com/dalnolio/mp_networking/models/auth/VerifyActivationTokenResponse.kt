/*
 * Reply to an activation-token check: an optional type plus optional EULA, privacy policy and
 * terms URLs, each null when the JSON omits it.
 */
package com.dalnolio.mp_networking.models.auth

import com.fasterxml.jackson.annotation.JsonProperty

data class VerifyActivationTokenResponse(
    @JsonProperty("type")
    val type: String? = null,
    @JsonProperty("eulaUrl")
    val eulaUrl: String? = null,
    @JsonProperty("privacyPolicyUrl")
    val privacyPolicyUrl: String? = null,
    @JsonProperty("termAndConditionUrl")
    val termAndConditionUrl: String? = null

)
