/*
 * Represents one answered questionnaire question as a record that Jackson maps to and from JSON,
 * and every field is optional and defaults to null.
 */
package com.dalnolio.mp_networking.models.modules.questionnaire

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Null properties are left out of the serialized JSON, so only the fields that are set are sent.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class QuestionnaireAnswer(
        @JsonProperty("answerScore") val answerScore: Int? = null,

        @JsonProperty("answerText") val answerText: String? = null,

        @JsonProperty("id") val id: String? = null,

        @JsonProperty("question") val question: String? = null,

        @JsonProperty("questionId") val questionId: String? = null
)
