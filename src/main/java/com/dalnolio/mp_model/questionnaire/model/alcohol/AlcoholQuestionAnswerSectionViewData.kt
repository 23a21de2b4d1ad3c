/*
 * Carries one answered alcohol section (id, title, items and strength) and flattens it into an
 * Android Parcel and back through the CREATOR companion.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class AlcoholQuestionAnswerSectionViewData(
        val id: String,
        val title: String,
        val items: List<AlcoholQuestionAnswerItemViewData>,
        val strength: Double
): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; the item count written first
     * says how many items to decode before the strength.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            ArrayList<AlcoholQuestionAnswerItemViewData>().apply {
                repeat(parcel.readInt()) {
                    add(AlcoholQuestionAnswerItemViewData.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readDouble()
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let { parcel  ->
            parcel.writeString(id)
            parcel.writeString(title)
            parcel.writeInt(items.size)
            // Each item writes itself inline with flags 0, so the reading side must decode items
            // through the item CREATOR in this same order.
            items.forEach {
                it.writeToParcel(parcel, 0)
            }
            parcel.writeDouble(strength)
        }
    }

    companion object CREATOR : Parcelable.Creator<AlcoholQuestionAnswerSectionViewData> {
        override fun createFromParcel(parcel: Parcel) = AlcoholQuestionAnswerSectionViewData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<AlcoholQuestionAnswerSectionViewData>(size)
    }
}
