/*
 * Holds one questionnaire record read from JSON with Jackson, and implements
 * RetrievePrimitiveResponse so code can read its shared fields, such as id, moduleId, userId and
 * startDateTime, through that interface. Every property except deviceName defaults to null, so a
 * payload that lacks those keys still builds an object. deviceName has no default and a non-null
 * type, so it is the one field the JSON must supply. endDateTime, startDateTime and
 * creationDateTime are Instant values, while correlationStartDateTime stays a raw String.
 */
package com.dalnolio.mp_networking.models.modules.questionnaire

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.modules.RetrievePrimitiveResponse
import org.threeten.bp.Instant

/**
 * Unknown JSON keys are skipped instead of failing the whole read, so new fields in a response do
 * not break parsing. Each property is bound by its JsonProperty name, and the key "createDateTime"
 * fills creationDateTime, so renaming that property does not change the key it reads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class QuestionnaireRetrievePrimitiveResponse(@JsonProperty("deviceName") override val deviceName: String,
                                                  @JsonProperty("aggregationPrecision") val aggregationPrecision: String? = null,
                                                  @JsonProperty("correlationStartDateTime") val correlationStartDateTime: String? = null,
                                                  @JsonProperty("deploymentId") override val deploymentId: String? = null,
                                                  @JsonProperty("deviceDetails") val deviceDetails: String? = null,
                                                  @JsonProperty("endDateTime") val endDateTime: Instant? = null,
                                                  @JsonProperty("isAggregated") override val isAggregated: Boolean? = null,
                                                  @JsonProperty("startDateTime") override val startDateTime: Instant? = null,
                                                  @JsonProperty("submitterId") override val submitterId: String? = null,
                                                  @JsonProperty("type") val type: String? = null,
                                                  @JsonProperty("version") override val version: Int? = null,
                                                  @JsonProperty("answers") val answers: List<QuestionnaireAnswer>? = null,
                                                  @JsonProperty("appResult") val appResult: QuestionnaireAppResult? = null,
                                                  @JsonProperty("isForDoctor") val isForDoctor: Boolean? = null,
                                                  @JsonProperty("id") override val id: String? = null,
                                                  @JsonProperty("questionnaireId") val questionnaireId: String? = null,
                                                  @JsonProperty("questionnaireName") val questionnaireName: String? = null,
                                                  @JsonProperty("value") val value: Double? = null,
                                                  @JsonProperty("createDateTime") override val creationDateTime: Instant? = null,
                                                  @JsonProperty("moduleId") override val moduleId: String? = null,
                                                  @JsonProperty("userId") override val userId: String? = null) : RetrievePrimitiveResponse
