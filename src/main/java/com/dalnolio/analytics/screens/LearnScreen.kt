/*
 * Describes the "Learn" analytics screen, which reports a learn_content property only when content
 * is given; null content gives an empty map.
 */
package com.dalnolio.analytics.screens

import com.dalnolio.analytics.Screen

data class LearnScreen(
    private val learnContent: String? = null
    ) : Screen("Learn") {

    override val propertiesMap: Map<String, Any?> get() {
        val properties = mutableMapOf<String, Any>()
        learnContent?.let {
            properties["learn_content"] = it
        }
        return properties
    }
}
