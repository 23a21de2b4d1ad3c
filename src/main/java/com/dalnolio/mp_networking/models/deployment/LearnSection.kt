/*
 * Jackson model for one section of the learning content, grouping its LearnArticle entries with
 * timestamps and an id.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty
import org.threeten.bp.Instant

/**
 * order and title are the only constructor parameters here without defaults and the only
 * non-nullable ones, so every section is expected to carry both.
 */
data class LearnSection(
        @JsonProperty("order")
        val order: Int,
        @JsonProperty("title")
        val title: String,
        @JsonProperty("articles")
        val articles: List<LearnArticle>? = null,
        @JsonProperty("createDateTime")
        val createDateTime: Instant? = null,
        @JsonProperty("id")
        val id: String? = null,
        @JsonProperty("updateDateTime")
        val updateDateTime: Instant? = null
)
