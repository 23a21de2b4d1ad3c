/*
 * Builds the reminder event, whose reminder_event_type property records whether a reminder was
 * added or deleted.
 */
package com.dalnolio.analytics.event

import com.dalnolio.analytics.Event

private const val REMINDER_EVENT = "Reminder Event"

private const val REMINDER_TYPE_KEY = "reminder_event_type"

class ReminderEvent(private val reminderType: Reminder) : Event(REMINDER_EVENT) {

    override val propertiesMap: Map<String, Any?> get() = mapOf(REMINDER_TYPE_KEY to reminderType.analyticalName)

    /**
     * The value sent is analyticalName, for example "Reminder Added".
     */
    enum class Reminder(val analyticalName: String) {
        REMINDER_ADDED("Reminder Added"),
        REMINDER_DELETED("Reminder Deleted")
    }

}
