/*
 * Groups several Words entries under one id.
 */
package com.dalnolio.mp_networking.models.wordrecall

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each wordLists element deserializes as a Words object; extra JSON keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class WordsList(@JsonProperty("id") val id: String,
                     @JsonProperty("wordLists") val wordLists: List<Words>)
