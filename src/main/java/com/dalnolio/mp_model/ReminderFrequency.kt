package com.dalnolio.mp_model

/**
 * Weekly is a class carrying a day, while Daily and Monthly are single objects.
 */
sealed class ReminderFrequency {
    object Daily : ReminderFrequency()
    class Weekly(val day: Day) : ReminderFrequency()
    object Monthly : ReminderFrequency()
}
