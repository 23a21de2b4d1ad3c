/*
 * Models one labelled numeric entry of a questionnaire result, tagged as either a plain value or a
 * standard error.
 */
package com.dalnolio.mp_networking.models.modules.questionnaire

import com.fasterxml.jackson.annotation.JsonProperty

data class QuestionnaireAppResultValue(
        @JsonProperty("label") val label: String? = null,
        @JsonProperty("valueFloat") val valueFloat: Float? = null,
        @JsonProperty("valueType") val valueType: ValueType? = null
) {
    enum class ValueType(val value: String) {
        @JsonProperty("VALUE_FLOAT") VALUEFLOAT("VALUE_FLOAT"),
        @JsonProperty("STD_ERR_FLOAT") STDERRFLOAT("STD_ERR_FLOAT");
    }
}
