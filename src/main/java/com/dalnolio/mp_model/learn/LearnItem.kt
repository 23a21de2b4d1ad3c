/*
 * Holds one learning entry mapped to JSON by Jackson; every field is nullable and defaults to
 * null.
 */
package com.dalnolio.mp_model.learn

import com.fasterxml.jackson.annotation.JsonProperty

data class LearnItem (

    @get:JsonProperty("asset_url")
    val assetUrl: String? = null,

    @get:JsonProperty("thumbnail_url")
    val thumbnailUrl: String? = null,

    val thumbnailDrawableRes: Int? = null,

    @get:JsonProperty("title")
    val title: String? = null,

    @get:JsonProperty("type")
    val type: LearnItem.Type? = null
) {
    enum class Type {
        /**
         * Jackson reads and writes each constant by the lowercase string shown, so "video" maps to
         * VIDEO.
         */
        @JsonProperty("video")
        VIDEO,
        @JsonProperty("article_small")
        ARTICLE_SMALL
    }
}
