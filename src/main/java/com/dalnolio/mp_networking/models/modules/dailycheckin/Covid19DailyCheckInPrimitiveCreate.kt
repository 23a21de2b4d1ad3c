/*
 * Request body for creating a COVID-19 daily check-in. It forwards the twelve shared fields by
 * name to PrimitiveCreate and adds five check-in properties, each bound to an explicit JSON key.
 * The contact category is written through ContactTypeWithCovid19Person, so it goes out as that
 * enum's long string.
 */
package com.dalnolio.mp_networking.models.modules.dailycheckin

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * The anySymptoms property is sent under the key "doYouHaveAnySymptoms". The createDateTime
 * property belongs to this class, not to the fields forwarded to PrimitiveCreate. Every property
 * defaults to null, so a caller can set just the answers it has.
 */
class Covid19DailyCheckInPrimitiveCreate(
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
    @JsonProperty("checkInDate") val checkInDate: Instant? = null,
    @JsonProperty("doYouHaveAnySymptoms") val anySymptoms: Boolean? = null,
    @JsonProperty("contactType") val contactType: ContactTypeWithCovid19Person? = null,
    @JsonProperty("createDateTime") val createDateTime: Instant? = null,
    @JsonProperty("hasContactWithCovid19Person") val hasContactWithCovid19Person: Boolean? = null
) : PrimitiveCreate(
    aggregationPrecision = aggregationPrecision,
    correlationStartDateTime = correlationStartDateTime,
    deploymentId = deploymentId,
    deviceDetails = deviceDetails,
    deviceName = deviceName,
    endDateTime = endDateTime,
    isAggregated = isAggregated,
    moduleId = moduleId,
    startDateTime = startDateTime,
    submitterId = submitterId,
    userId = userId,
    version = version
)
