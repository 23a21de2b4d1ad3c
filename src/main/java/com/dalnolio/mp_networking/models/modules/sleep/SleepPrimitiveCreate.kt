/*
 * Carries the data for creating a sleep entry. The shared primitive fields go straight to the
 * PrimitiveCreate constructor. The four sleep-specific values are kept here as nullable properties
 * under their own JSON keys.
 */
package com.dalnolio.mp_networking.models.modules.sleep

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * Every argument defaults to null, so callers can name only what they have. The common arguments
 * are not properties of this class, and hours and minutes are separate counts with no range check
 * here.
 */
class SleepPrimitiveCreate(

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

        @JsonProperty("sleepQualityScore")
        val qualityScore: SleepQuality? = null,

        @JsonProperty("tiredScore")
        val tiredScore: TiredScore? = null,

        @JsonProperty("hoursSleep")
        val hours: Int? = null,

        @JsonProperty("minutesSleep")
        val minutes: Int? = null

) : PrimitiveCreate(
        aggregationPrecision,
        correlationStartDateTime,
        deploymentId,
        deviceDetails,
        deviceName,
        endDateTime,
        isAggregated,
        moduleId,
        startDateTime,
        submitterId,
        userId,
        version
)
