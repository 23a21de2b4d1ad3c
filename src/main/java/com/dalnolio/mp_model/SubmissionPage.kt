/*
 * Page record that writes itself into an Android Parcel and is rebuilt from one through its
 * CREATOR companion. writeToParcel and createFromParcel must handle the six fields in the same
 * order. The nullable type travels as a presence flag followed by its enum constant name.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class SubmissionPage(
    var id: String?,
    var description: String?,
    var order: Int = 0,
    var text: String?,
    var type: FormPageType? = FormPageType.SUBMISSION,
    var buttonText: String?
) : Parcelable {
    /**
     * The no-argument constructor fills every string with an empty string, sets order to 0 and
     * sets type to SUBMISSION.
     */
    constructor() : this("", "", 0, "", FormPageType.SUBMISSION, "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeInt(order)
        parcel.writeString(text)
        // Presence flag for the nullable type, followed by its enum name
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type!!.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(buttonText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubmissionPage> {
        override fun createFromParcel(parcel: Parcel): SubmissionPage {
            // Fields are read in write order. When the type flag is 0, type becomes null and no
            // name string is consumed, so the next string read is buttonText.
            return SubmissionPage(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt().let { if (it != 0) FormPageType.valueOf(parcel.readString()!!) else null },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SubmissionPage?> {
            return arrayOfNulls(size)
        }
    }
}
