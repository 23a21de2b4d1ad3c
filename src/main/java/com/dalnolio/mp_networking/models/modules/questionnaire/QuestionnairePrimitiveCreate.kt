/*
 * Builds the creation payload for a questionnaire submission. The shared primitive fields are
 * passed straight to PrimitiveCreate's constructor, and the questionnaire id, name and answers are
 * added as this class's own Jackson properties. Every argument defaults to null, so callers pass
 * only the fields they set.
 */
package com.dalnolio.mp_networking.models.modules.questionnaire

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.PrimitiveCreate
import org.threeten.bp.Instant

/**
 * Only the last three parameters are properties of this class. The rest are plain constructor
 * parameters, so how they appear in JSON depends on PrimitiveCreate.
 */
class QuestionnairePrimitiveCreate(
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
        @JsonProperty("questionnaireId") val questionnaireId: String? = null,
        @JsonProperty("questionnaireName") val questionnaireName: String? = null,
        @JsonProperty("answers") val answers: List<QuestionnaireAnswer>? = null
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
