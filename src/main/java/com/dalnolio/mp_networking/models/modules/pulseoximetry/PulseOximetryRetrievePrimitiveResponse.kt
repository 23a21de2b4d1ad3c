/*
 * Holds one pulse oximetry record as read back from the service, the counterpart of
 * PulseOximetryPrimitiveCreate. Jackson maps the JSON keys onto the metadata that
 * RetrievePrimitiveResponse demands, plus the single numeric reading.
 */
package com.dalnolio.mp_networking.models.modules.pulseoximetry

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * All eleven properties are nullable with null defaults, so callers must handle a null value as
 * well as null metadata. The JSON key createDateTime feeds creationDateTime.
 */
data class PulseOximetryRetrievePrimitiveResponse(
        @JsonProperty("id") override val id: String? = null,
        @JsonProperty("createDateTime") override val creationDateTime: Instant? = null,
        @JsonProperty("deploymentId") override val deploymentId: String? = null,
        @JsonProperty("deviceName") override val deviceName: String? = null,
        @JsonProperty("isAggregated") override val isAggregated: Boolean? = null,
        @JsonProperty("moduleId") override val moduleId: String? = null,
        @JsonProperty("startDateTime") override val startDateTime: Instant? = null,
        @JsonProperty("submitterId") override val submitterId: String? = null,
        @JsonProperty("userId") override val userId: String? = null,
        @JsonProperty("version") override val version: Int? = null,

        @JsonProperty("value") val value: Double? = null
) : RetrievePrimitiveResponse
