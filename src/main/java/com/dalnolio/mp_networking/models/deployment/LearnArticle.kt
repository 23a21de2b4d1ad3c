/*
 * Jackson-bound model of one article inside a LearnSection; every field is nullable with a null
 * default, so a partial JSON object still deserializes.
 */
package com.dalnolio.mp_networking.models.deployment

import com.fasterxml.jackson.annotation.JsonProperty
import com.dalnolio.mp_networking.models.storage.S3Object
import org.threeten.bp.Instant

/**
 * thumbnailUrl is an S3Object, not a plain string; type only maps to the five LearnArticleType
 * names, and order may be null, so any sort by it must allow for gaps.
 */
data class LearnArticle(
        @JsonProperty("content")
        val content: ArticleContent? = null,
        @JsonProperty("id")
        val id: String? = null,
        @JsonProperty("order")
        val order: Int? = null,
        @JsonProperty("thumbnailUrl")
        val thumbnailUrl: S3Object? = null,
        @JsonProperty("title")
        val title: String? = null,
        @JsonProperty("type")
        val type: LearnArticleType? = null,
        @JsonProperty("updateDateTime")
        val updateDateTime: Instant? = null,
        @JsonProperty("createDateTime")
        val createDateTime: Instant? = null)
