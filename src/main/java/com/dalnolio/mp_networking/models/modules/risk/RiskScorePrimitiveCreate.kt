/*
 * Builds the request body for creating a risk-score record. Common primitive fields go to
 * PrimitiveCreate, and this class adds typed ethnicity, blood type, conditions and symptoms.
 * Unlike the retrieve response, which keeps bloodType as a string, these values are enums.
 */
package com.dalnolio.mp_networking.models.modules.risk

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * The first twelve parameters are plain constructor arguments, not properties, and are handed to
 * PrimitiveCreate by name. Only the last four are declared here, under their JSON keys. For the
 * two lists, null and an empty list are different values and are kept apart.
 */
class RiskScorePrimitiveCreate constructor(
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
    @JsonProperty("ethnicity") val ethnicity: Ethnicity? = null,
    @JsonProperty("bloodType") val bloodType: BloodType? = null,
    @JsonProperty("preExistingConditions") val preExistingConditions: List<PreExistingCondition>? = null,
    @JsonProperty("currentSymptoms") val currentSymptoms: List<CurrentSymptom>? = null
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
