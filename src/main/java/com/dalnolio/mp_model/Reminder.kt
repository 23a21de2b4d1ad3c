/*
 * Holds a reminder's id, how often it repeats and when it starts, and writes all three into a
 * Parcel for transfer. The default start time is taken when the object is built.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

import org.threeten.bp.Instant

data class Reminder(
    var id: String = "",
    var frequency: ReminderFrequency = ReminderFrequency.Daily,
    var startDateTime: Instant = Instant.now()
) : Parcelable {
    /**
     * These are type checks rather than equality, so they match any instance of the subclass,
     * including one read back from a parcel.
     */
    val isDaily get() = frequency is ReminderFrequency.Daily
    val isWeekly get() = frequency is ReminderFrequency.Weekly
    val isMonthly get() = frequency is ReminderFrequency.Monthly

    override fun describeContents(): Int = 0

    /**
     * The order id, frequency, start time must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeString(id)
        // ReminderFrequency is Serializable, so writeValue stores it through Java serialization.
        parcel.writeValue(frequency)
        parcel.writeSerializable(startDateTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Reminder> {
            // The casts throw if the parcel holds some other type at that position.
            override fun createFromParcel(parcel: Parcel): Reminder = Reminder(
                parcel.readString()!!,
                parcel.readValue(ReminderFrequency::class.java.classLoader) as ReminderFrequency,
                parcel.readSerializable() as Instant
            )

            override fun newArray(size: Int): Array<Reminder?> = arrayOfNulls(size)
        }
    }
}
