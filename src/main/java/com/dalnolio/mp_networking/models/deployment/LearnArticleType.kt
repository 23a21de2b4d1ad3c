/*
 * Closed set of article kinds; Jackson reads and writes each constant by the name in its
 * @JsonProperty, and toString returns that same value string.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty

enum class LearnArticleType(val value: String) {
    @JsonProperty("SMALL")
    SMALL("SMALL"),
    @JsonProperty("MEDIUM")
    MEDIUM("MEDIUM"),
    @JsonProperty("BIG")
    BIG("BIG"),
    @JsonProperty("VIDEO")
    VIDEO("VIDEO"),
    @JsonProperty("LINK")
    LINK("LINK");

    override fun toString(): String {
        return this.value
    }
}
