/*
 * Bundles what is needed to launch a screen for a question: an intent, its request code, optional
 * confirmation-dialog texts, a feature and a permissions flag. It parcels its fields in a fixed
 * order, and CREATOR reads them back in that same order.
 */
package com.dalnolio.mp_model.questionnaire.model

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_model.Feature

data class LaunchQuestionDetails(val intent: Intent,
                                 val requestCode: Int,
                                 val safetyDialogDetails: LaunchQuestionSafetyDialogDetails? = null,
                                 val feature: Feature,
                                 val shouldLaunchWithPermissions: Boolean = true) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(intent, flags);
        parcel.writeInt(requestCode);
        // A null nested object writes nothing, so this 1/0 marker tells the reader whether the
        // three dialog ints follow.
        parcel.writeInt(if(safetyDialogDetails!=null) 1 else 0);
        // Writes the dialog fields inline with no class name, so reading must call that type's
        // CREATOR directly rather than readParcelable.
        if(safetyDialogDetails!=null) safetyDialogDetails!!.writeToParcel(parcel,0);
        parcel.writeParcelable(feature, flags);
        parcel.writeInt(if(shouldLaunchWithPermissions) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<LaunchQuestionDetails> {
            // Reads in exactly the write order; the !! calls throw if the intent or feature comes
            // back null.
            override fun createFromParcel(parcel: Parcel): LaunchQuestionDetails? = LaunchQuestionDetails(
                    parcel.readParcelable<Intent>(LaunchQuestionDetails::class.java.classLoader)!!,
                    parcel.readInt(),
                    if(parcel.readInt()!=0) LaunchQuestionSafetyDialogDetails.CREATOR.createFromParcel(parcel) else null,
                    parcel.readParcelable<Feature>(LaunchQuestionDetails::class.java.classLoader)!!,
                    parcel.readInt()!=0
                    );

            override fun newArray(size: Int): Array<LaunchQuestionDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
