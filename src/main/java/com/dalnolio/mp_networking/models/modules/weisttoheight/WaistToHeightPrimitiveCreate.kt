/*
 * Holds a waist-to-height measurement for Jackson serialization, pairing two nullable Float values
 * with the shared constructor arguments handed to PrimitiveCreate.
 */
package com.dalnolio.mp_networking.models.modules.weisttoheight

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * The first twelve parameters are plain constructor arguments rather than properties, and they
 * pass in the same order to PrimitiveCreate; only waist and height are declared here, and either
 * may stay null.
 */
class WaistToHeightPrimitiveCreate(
    aggregationPrecision: String? = null,
    correlationStartDateTime: Instant? = null,
    deploymentId: String? = null,
    deviceDetails: String? = null,
    deviceName: String? = null,
    endDateTime: Instant? = null,
    isAggregated: Boolean? = null,
    moduleId: String? = null,
    startDateTime: Instant? = null,
    submitterId: String? = null,
    userId: String? = null,
    version: Int? = null,
    /**
     * Waist.
     */
    @JsonProperty("waist")
    val waist: Float? = null,
    /**
     * Height.
     */
    @JsonProperty("height")
    val height: Float? = null
) : PrimitiveCreate(
    aggregationPrecision, correlationStartDateTime, deploymentId, deviceDetails, deviceName,
    endDateTime, isAggregated, moduleId, startDateTime, submitterId, userId, version
)
