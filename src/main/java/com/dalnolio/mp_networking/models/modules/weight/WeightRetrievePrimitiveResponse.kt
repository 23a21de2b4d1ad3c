/*
 * Holds one weight record read back from JSON, binding each key to a constructor argument via
 * JsonProperty and exposing the common metadata through the RetrievePrimitiveResponse overrides.
 */
package com.dalnolio.mp_networking.models.modules.weight

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * value is read as a Float here, whereas WeightPrimitiveCreate sends a Double. The key
 * createDateTime maps to creationDateTime, and any missing key stays null; data class equality
 * spans all eleven properties.
 */
data class WeightRetrievePrimitiveResponse
(
        @param:JsonProperty("id")
        override val id: String? = null,
        @param:JsonProperty("createDateTime")
        override val creationDateTime: Instant? = null,
        @param:JsonProperty("deploymentId")
        override val deploymentId: String? = null,
        @param:JsonProperty("deviceName")
        override val deviceName: String? = null,
        @param:JsonProperty("isAggregated")
        override val isAggregated: Boolean? = null,
        @param:JsonProperty("moduleId")
        override val moduleId: String? = null,
        @param:JsonProperty("startDateTime")
        override val startDateTime: Instant? = null,
        @param:JsonProperty("submitterId")
        override val submitterId: String? = null,
        @param:JsonProperty("userId")
        override val userId: String? = null,
        @param:JsonProperty("version")
        override val version: Int? = null,
        @param:JsonProperty("value")
        val value: Float? = null
) : RetrievePrimitiveResponse
