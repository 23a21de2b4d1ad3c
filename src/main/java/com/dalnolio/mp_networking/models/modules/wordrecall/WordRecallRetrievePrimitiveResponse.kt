package com.dalnolio.mp_networking.models.modules.wordrecall

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * Word Recall primitive response object.
 *
 * @param value Value. Word recall score for this session.
 */
data class WordRecallRetrievePrimitiveResponse(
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
        /**
         * Value. Word recall score for this session.
         */
        @JsonProperty("value")
        val value: Float? = null
) : RetrievePrimitiveResponse
