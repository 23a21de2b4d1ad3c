/*
 * Holds a result computed for a questionnaire: a type tag plus a list of labelled values, mapped
 * by Jackson.
 */
package com.dalnolio.mp_networking.models.modules.questionnaire

import com.fasterxml.jackson.annotation.JsonProperty

data class QuestionnaireAppResult(
        @JsonProperty("appType") val appType: AppType? = null,
        @JsonProperty("values") val values: List<QuestionnaireAppResultValue>? = null
) {
    enum class AppType(val value: String) {
        @JsonProperty("T_DISTRIBUTION") TDISTRIBUTION("T_DISTRIBUTION"),
        @JsonProperty("GRADED_RESULT") GRADEDRESULT("GRADED_RESULT");
    }
}
