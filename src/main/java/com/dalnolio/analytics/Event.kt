/*
 * Subclasses give the name and can override the property map.
 */
package com.dalnolio.analytics

/**
 * A tracked event: its name, and the properties sent with it (none by default).
 */
abstract class Event(open val name: String) {

    open val propertiesMap: Map<String, Any?> get() = emptyMap()
}
