/*
 * Holds one sleep entry as read back. Jackson fills it from JSON by the annotated keys, and it
 * satisfies RetrievePrimitiveResponse by overriding that interface's shared properties. It adds
 * hours, minutes and the two enum scores.
 */
package com.dalnolio.mp_networking.models.modules.sleep

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * The JSON key createDateTime lands in creationDateTime, and the sleep keys match those
 * SleepPrimitiveCreate writes. As a data class, its equality and copy cover all fourteen
 * properties, each nullable with a null default.
 */
data class SleepRetrievePrimitiveResponse(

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

        @JsonProperty("hoursSleep")
        val hours: Int? = null,

        @JsonProperty("minutesSleep")
        val minutes: Int? = null,

        @JsonProperty("sleepQualityScore")
        val qualityScore: SleepQuality? = null,

        @JsonProperty("tiredScore")
        val tiredScore: TiredScore? = null

) : RetrievePrimitiveResponse
