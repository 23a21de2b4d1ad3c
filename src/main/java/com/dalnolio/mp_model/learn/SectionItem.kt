/*
 * Holds a titled section with its order and an optional article list.
 */
package com.dalnolio.mp_model.learn

data class SectionItem (
	val order : Int,
	val title : String,
	val articles : List<ArticleItem>? = null,
    val id : String? = null
) {
    /**
     * Builds an instance with order 0, empty title and id, and no articles.
     */
    constructor() : this(0, "", emptyList(), "")
}
