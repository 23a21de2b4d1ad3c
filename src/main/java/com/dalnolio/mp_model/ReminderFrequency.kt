/*
 * The kinds of reminder repetition; Weekly also carries a Day.
 */
package com.dalnolio.mp_model

import java.io.Serializable

/**
 * Serializable so Reminder can put it into a Parcel.
 */
sealed class ReminderFrequency : Serializable {
    object Daily : ReminderFrequency()
    class Weekly(val day: Day) : ReminderFrequency()
    object Monthly : ReminderFrequency()
}
