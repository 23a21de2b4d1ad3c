/*
 * One word list and its id.
 */
package com.dalnolio.mp_networking.models.wordrecall

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The words property maps to the JSON key initialWords, not words.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Words(@JsonProperty("id") val id: String,
                 @JsonProperty("initialWords") val words: List<String>)
