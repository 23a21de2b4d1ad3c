/*
 * Models a learn entry with content, order, title and type, and a thumbnail given either as a
 * bucket, key and region triple or as a drawable resource. Each nested class follows the same
 * pattern: null defaults in the primary constructor and non-null placeholders in the no-argument
 * one.
 */
package com.dalnolio.mp_model.learn

data class ArticleItem(
    val content: Content? = null,
    val id: String? = null,
    val order: Int? = null,
    val thumbnailUrl: ThumbnailUrl? = null,
    val thumbnailDrawableRes: Int? = null,
    val title: String? = null,
    val type: String? = null
) {
    /**
     * Sets the content to an ARTICLE_BIG placeholder with an empty url, every string to empty and
     * both numbers to zero.
     */
    constructor() : this(
        content = Content(),
        id = "",
        order = 0,
        thumbnailUrl = ThumbnailUrl(),
        title = "",
        type = "",
        thumbnailDrawableRes = 0
    )

    data class Content(
        val type: Type? = null,
        val url: String? = null
    ) {
        constructor() : this(
            type = Type.ARTICLE_BIG,
            url = ""
        )

        /**
         * Content types.
         */
        enum class Type {
            VIDEO,
            ARTICLE_SMALL,
            ARTICLE_MEDIUM,
            ARTICLE_BIG,
            LINK
        }
    }

    data class ThumbnailUrl(
        val bucket: String? = null,
        val key: String? = null,
        val region: String? = null
    ) {
        constructor() : this(
            bucket = "",
            key = "",
            region = ""
        )
    }
}
