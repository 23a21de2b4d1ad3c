/*
 * Base for a named screen view; its properties default to null.
 */
package com.dalnolio.analytics

abstract class Screen(open val screenName: String) {

    open val propertiesMap: Map<String, Any?>? get() = null
}
