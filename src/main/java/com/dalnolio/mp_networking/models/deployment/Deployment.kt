/*
 * Models a deployment as Jackson reads it from JSON. It nests a consent, learn content, module
 * configs, features, a profile and an S3Object icon, alongside the name, color, activation codes,
 * status, timestamps and policy links. Every property is nullable and defaults to null, so callers
 * must handle any field being absent.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.storage.S3Object
import org.threeten.bp.Instant

/**
 * With ignoreUnknown, Jackson skips JSON keys that match no property instead of failing, so new
 * fields in a response do not stop the rest of the deployment from being read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Deployment (
    @JsonProperty("color")
    val color: String? = null,

    @JsonProperty("consent")
    val consent: Consent? = null,

    @JsonProperty("consentNeeded")
    val consentNeeded: Boolean? = null,

    @JsonProperty("keyActionsEnabled")
    val keyActionsEnabled: Boolean? = null,

    @JsonProperty("createDateTime")
    val createDateTime: Instant? = null,

    @JsonProperty("icon")
    val icon: S3Object? = null,

    @JsonProperty("deploymentId")
    val deploymentId: String? = null,

    @JsonProperty("learn")
    val learn: Learn? = null,

    @JsonProperty("managerActivationCode")
    val managerActivationCode: String? = null,

    @JsonProperty("moduleConfigs")
    val moduleConfigs: List<ModuleConfig>? = null,

    @JsonProperty("name")
    val name: String? = null,

    @JsonProperty("status")
    val status: DeploymentStatus? = null,

    @JsonProperty("updateDateTime")
    val updateDateTime: Instant? = null,

    @JsonProperty("userActivationCode")
    val userActivationCode: String? = null,

    @JsonProperty("features")
    val features: Features? = null,

    @JsonProperty("profile")
    val profile: Profile? = null,

    @JsonProperty("eulaUrl")
    val eulaUrl: String? = null,

    @JsonProperty("privacyPolicyUrl")
    val privacyPolicyUrl: String? = null,

    @JsonProperty("termAndConditionUrl")
    val termAndConditionUrl: String? = null
)
