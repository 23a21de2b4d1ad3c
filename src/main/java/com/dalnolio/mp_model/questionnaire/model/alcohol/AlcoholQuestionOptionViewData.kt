/*
 * Holds one alcohol option for display (id, title, icon, drink items and strength choices) and
 * lets it cross Android Parcel boundaries through the CREATOR companion. Writing and reading walk
 * the same field order, with each list preceded by its size.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

import android.os.Parcel
import android.os.Parcelable

class AlcoholQuestionOptionViewData(
        val id: String,
        val title: String,
        val icon: AlcoholItemOptionViewData.AlcoholIconTypesViewData,
        val alcoholItems: List<AlcoholItemOptionViewData>,
        val strengthOptions: List<StrengthOptionViewData>
): Parcelable {
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            AlcoholItemOptionViewData.AlcoholIconTypesViewData.valueOf(parcel.readString()!!),
            mutableListOf<AlcoholItemOptionViewData>().apply {
                repeat(parcel.readInt()) {
                    add(AlcoholItemOptionViewData.CREATOR.createFromParcel(parcel))
                }
            },
            mutableListOf<StrengthOptionViewData>().apply {
                repeat(parcel.readInt()) {
                    add(StrengthOptionViewData.CREATOR.createFromParcel(parcel))
                }
            }
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let { parcel  ->
            parcel.writeString(id)
            parcel.writeString(title)
            parcel.writeString(icon.name)
            parcel.writeInt(alcoholItems.size)
            alcoholItems.forEach {
                it.writeToParcel(parcel, 0)
            }
            // Strength options follow the last item, so the reader must finish all items before
            // reading this second count.
            parcel.writeInt(strengthOptions.size)
            strengthOptions.forEach {
                it.writeToParcel(parcel, 0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<AlcoholQuestionOptionViewData> {
        override fun createFromParcel(parcel: Parcel) = AlcoholQuestionOptionViewData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<AlcoholQuestionOptionViewData>(size)
    }
}
