/*
 * Holds a reminder's schedule and metadata and carries it between Android components as a
 * Parcelable. writeToParcel writes each field in a fixed order, and the Parcel constructor reads
 * them back in exactly that order. Any field that is added, removed or reordered must therefore be
 * changed in both places together. Two derived properties turn the ISO duration and the week-day
 * list into display values.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.Instant

data class NewReminder (
    var createDateTime: Instant = Instant.now(),
    var durationIso: String? = null,
    var enabled: Boolean? = null,
    var endDateTime: Instant? = null,
    var id: String? = null,
    var moduleName: String? = null,
    var specificWeekDays: ArrayList<String>? = arrayListOf(),
    var specificMonthDays: ArrayList<Int>? = arrayListOf(),
    var startDateTime: Instant? = null,
    var type: String? = null,
    var updateDateTime: Instant? = null,
    var userId: String? = null
): Parcelable {
    /**
     * Reads fields in the same sequence that writeToParcel writes them. For the enabled flag and
     * both lists, a leading int of 0 means null, and any other value means the data follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Instant,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readSerializable() as Instant?,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            val weekDays = arrayListOf<String>()
            for (i in size downTo 1) {
                // Runs size times, and a null string read back is stored as an empty string.
                weekDays.add(parcel.readString() ?: "")
            }
            weekDays
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            val monthDays = arrayListOf<Int>()
            for (i in size downTo 1) {
                monthDays.add(parcel.readInt())
            }
            monthDays
        } else {
            null
        },
        parcel.readSerializable() as Instant?,
        parcel.readString(),
        parcel.readSerializable() as Instant?,
        parcel.readString()
    )

    // Formats an ISO-8601 duration such as "PT1H30M" as "1:30"
    val durationIsoTime: String
    get() {
        if (durationIso != null) {
            // Only durations of 6 to 8 characters are parsed, so "PT45M" (5 characters) gives
            // "N/A". A null duration skips these checks and reaches "N/A" through the null minutes
            // below.
            if (durationIso!!.length < 6) return "N/A"
            if (durationIso!!.length > 8) return "N/A"
        }
        // For example, "PT1H5M" becomes "1H5", then "1:5", which splits into ["1","5"].
        val separates =  durationIso?.removePrefix("PT")?.replace("M", "")?.replace("H", ":")?.split(":")
        val hours = separates?.get(0)
        // A value with no hour part has no second element, so the result is "N/A".
        val minutes = separates?.getOrNull(1) ?: return "N/A"
        // Single-digit minutes are zero-padded, so "1:5" is shown as "1:05".
        return "$hours:${if(minutes?.length == 1) "0$minutes" else minutes}"
    }

    val daysOfWeek: DaysOfWeek?
    get() {
        // Only the first week-day entry is used, and a null or empty list gives null.
        return specificWeekDays?.let { days ->
            if (days.isNotEmpty()) {
                 DaysOfWeek.getRepresentToUIByServerValue(days[0])
            } else {
                null
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(createDateTime)
        parcel.writeString(durationIso)
        // Writes a presence flag and then the value, matching the two reads in the constructor.
        enabled?.let {
            parcel.writeInt(1)
            parcel.writeInt(if(it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeSerializable(endDateTime)
        parcel.writeString(id)
        parcel.writeString(moduleName)
        // Writes a presence flag, then the size, then each element, which is the layout the
        // constructor's loop expects.
        specificWeekDays?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { value ->
                parcel.writeString(value)
            }
        } ?: parcel.writeInt(0)
        specificMonthDays?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { value ->
                parcel.writeInt(value)
            }
        } ?: parcel.writeInt(0)
        parcel.writeSerializable(startDateTime)
        parcel.writeString(type)
        parcel.writeSerializable(updateDateTime)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewReminder> {
        override fun createFromParcel(parcel: Parcel): NewReminder {
            return NewReminder(parcel)
        }

        override fun newArray(size: Int): Array<NewReminder?> {
            return arrayOfNulls(size)
        }
    }

}
