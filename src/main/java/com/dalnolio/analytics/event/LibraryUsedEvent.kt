package com.dalnolio.analytics.event

import com.dalnolio.analytics.Event

/**
 * This event to be used when an external imported library is used
 */
class LibraryUsedEvent(private val libraryName: String) : Event(EVENT_NAME) {
    companion object {
        private const val EVENT_NAME = "External Library Used"
        private const val EVENT_PROP_NAME = "library_name"
    }

    override val propertiesMap: Map<String, String>
        get() = mapOf(EVENT_PROP_NAME to libraryName)
}
