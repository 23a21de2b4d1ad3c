/*
 * Carries a list of reminders as custom-view state that can cross a Parcel boundary. writeToParcel
 * writes the reminder count and then each reminder, and CREATOR reads them back in that same
 * order, so the two methods must be changed together.
 */
package com.dalnolio.mp_ui_component.customview.sections.reminder.model

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_model.NewReminder
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class ReminderModel(val reminders: List<NewReminder>) : CustomViewState {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(reminders.size)
        reminders.forEach { kotlin.run { parcel.writeParcelable(it, flags) } }
    }

    companion object CREATOR : Parcelable.Creator<ReminderModel> {
        override fun createFromParcel(parcel: Parcel): ReminderModel {
            val reminders: MutableList<NewReminder> = ArrayList()
            var size = parcel.readInt()
            // Reads exactly the count written first, so a count of zero gives an empty list.
            while (size != 0) {
                reminders.add(parcel.readParcelable<NewReminder>(
                    ReminderModel::class.java.classLoader) as NewReminder)
                size--
            }
            return ReminderModel(reminders)
        }

        override fun newArray(size: Int): Array<ReminderModel?> {
            return arrayOfNulls(size)
        }
    }
}
