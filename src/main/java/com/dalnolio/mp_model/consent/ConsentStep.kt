/*
 * Carries one consent step's type, texts and sharing options, and makes it Parcelable and
 * Serializable. writeToParcel and createFromParcel must keep the same field order, since a parcel
 * holds no field names.
 */
package com.dalnolio.mp_model.consent

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ConsentStep(
    val type: ConsentStepType,
    val title: String,
    val details: String,
    val reviewDetails: String,
    val options: List<ConsentSharingOptions>
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored by constant name, so valueOf on read throws if the name matches no
        // ConsentStepType.
        parcel.writeString(type.name)
        parcel.writeString(title)
        parcel.writeString(details)
        parcel.writeString(reviewDetails)
        // The count goes first so the reader knows how many options follow; an empty list writes
        // only 0.
        parcel.writeInt(options.size)
        options.forEach { parcel.writeParcelable(it, 0) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ConsentStep> {
        override fun createFromParcel(parcel: Parcel): ConsentStep {
            return ConsentStep(
                ConsentStepType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                mutableListOf<ConsentSharingOptions>().apply {
                    // The range bound reads the count once, before any option is read.
                    for (i in 0 until parcel.readInt()) {
                        add(parcel.readParcelable<ConsentSharingOptions>(ConsentSharingOptions::class.java.classLoader)!!)
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<ConsentStep?> {
            return arrayOfNulls(size)
        }
    }
}
