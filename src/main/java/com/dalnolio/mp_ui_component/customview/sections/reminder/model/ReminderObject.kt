/*
 * Holds a reminder time as a Long plus two Int frequency codes, and flattens them into a Parcel.
 */
package com.dalnolio.mp_ui_component.customview.sections.reminder.model

import android.os.Parcel
import android.os.Parcelable

data class ReminderObject(
    var datetime: Long,
    var frequencyPeriodType: Int,
    var dayFrequencyType: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel: one long, then two ints.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(datetime)
        parcel.writeInt(frequencyPeriodType)
        parcel.writeInt(dayFrequencyType)
    }

    companion object CREATOR : Parcelable.Creator<ReminderObject> {
        override fun createFromParcel(parcel: Parcel): ReminderObject {
            // Kotlin evaluates named arguments in the order they are written, so these reads
            // follow the write order.
            return ReminderObject(
                datetime = parcel.readLong(),
                frequencyPeriodType = parcel.readInt(),
                dayFrequencyType = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ReminderObject?> {
            return arrayOfNulls(size)
        }
    }
}
