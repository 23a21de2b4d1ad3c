/*
 * Holds the action section's title as parcelable view state. writeToParcel writes only the title,
 * and Creator reads that one string back in the same order. The CREATOR field is how Android's
 * Parcel machinery finds the Creator.
 */
package com.dalnolio.mp_ui_component.customview.sections.action

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class ActionModel(var title: String?): CustomViewState {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ActionModel> = Creator()
    }

    class Creator : Parcelable.Creator<ActionModel> {
        /**
         * A title that was written as null is read back as null.
         */
        override fun createFromParcel(source: Parcel) = ActionModel(
            source.readString()
        )

        override fun newArray(size: Int): Array<ActionModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
    }
}
