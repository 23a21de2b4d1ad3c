/*
 * Parcelable form of one answered drink, with count and volume as Ints. writeToParcel writes id,
 * label, count and volume, and CREATOR reads them back in exactly that order; swapping either side
 * would mix up the two strings or the two ints without raising an error.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

import android.os.Parcel
import android.os.Parcelable

data class AlcoholQuestionAnswerItemViewData(
        val id: String,
        val label:String,
        val count:Int,
        val volume:Int
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(label)
        dest.writeInt(count)
        dest.writeInt(volume)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlcoholQuestionAnswerItemViewData> = object : Parcelable.Creator<AlcoholQuestionAnswerItemViewData> {
            override fun createFromParcel(source: Parcel): AlcoholQuestionAnswerItemViewData {
                return AlcoholQuestionAnswerItemViewData(source.readString()!!, source.readString()!!, source.readInt(), source.readInt())
            }

            // The platform calls this to size arrays of this type; every slot starts null.
            override fun newArray(size: Int): Array<AlcoholQuestionAnswerItemViewData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
