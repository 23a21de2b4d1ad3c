/*
 * Holds one step-count record read back from JSON. Jackson fills each constructor argument from
 * the key named in its JsonProperty, and the overridden properties expose the common metadata
 * through RetrievePrimitiveResponse.
 */
package com.dalnolio.mp_networking.models.modules.weight

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * The JSON key createDateTime lands in creationDateTime, and any key absent from the payload
 * leaves its property at the null default; data class equality and copy cover all eleven
 * properties.
 */
data class StepRetrievePrimitiveResponse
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
        val value: Int? = null

) : RetrievePrimitiveResponse
