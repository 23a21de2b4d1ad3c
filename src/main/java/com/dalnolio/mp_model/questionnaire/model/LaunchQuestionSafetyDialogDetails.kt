/*
 * Holds three string resource ids for a confirmation dialog: the title, the confirm button and the
 * cancel button, which defaults to a shared cancel string. It parcels them as three ints in
 * declaration order, and CREATOR reads them back in that order, so reordering either side would
 * swap the labels.
 */
package com.dalnolio.mp_model.questionnaire.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.dalnolio.mp_model.R

data class LaunchQuestionSafetyDialogDetails(@StringRes val title: Int,
                                             @StringRes val confirmButtonText: Int,
                                             @StringRes val cancelButtonText: Int = R.string.common_action_cancel) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(title);
        parcel.writeInt(confirmButtonText);
        parcel.writeInt(cancelButtonText)

    }
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<LaunchQuestionSafetyDialogDetails> {
            // Reads no presence marker of its own; a class that embeds this object writes and
            // checks that marker before calling here.
            override fun createFromParcel(parcel: Parcel): LaunchQuestionSafetyDialogDetails? {
                return LaunchQuestionSafetyDialogDetails(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt())
            };
            override fun newArray(size: Int): Array<LaunchQuestionSafetyDialogDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
