/*
 * One symptom entry pairing a name with an integer severity; neither may be null.
 */
package com.dalnolio.mp_networking.models.modules.symptom

import com.fasterxml.jackson.annotation.JsonProperty

data class SymptomValue(
    @JsonProperty("name")
    val name: String,
    @JsonProperty("severity")
    val severity: Int
)
