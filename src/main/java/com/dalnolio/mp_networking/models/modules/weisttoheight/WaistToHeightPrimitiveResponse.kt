package com.dalnolio.mp_networking.models.modules.weisttoheight

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * Waist To Height primitive response object.
 *
 * @param moduleConfigId Module configuration identifier for this module.
 * @param waist Waist.
 * @param height Height.
 */
class WaistToHeightPrimitiveResponse(
    @JsonProperty("id")
    override val id: String? = null,
    @JsonProperty("createDateTime")
    override val creationDateTime: Instant? = null,
    @JsonProperty("deploymentId")
    override val deploymentId: String? = null,
    @JsonProperty("deviceName")
    override val deviceName: String? = null,
    @JsonProperty("isAggregated")
    override val isAggregated: Boolean? = null,
    @JsonProperty("moduleId")
    override val moduleId: String? = null,
    @JsonProperty("startDateTime")
    override val startDateTime: Instant? = null,
    @JsonProperty("submitterId")
    override val submitterId: String? = null,
    @JsonProperty("userId")
    override val userId: String? = null,
    @JsonProperty("version")
    override val version: Int? = null,
    @JsonProperty("moduleConfigId")
    val moduleConfigId: String? = null,
    @JsonProperty("waist")
    val waist: Float? = null,
    @JsonProperty("height")
    val height: Float? = null
) : RetrievePrimitiveResponse
