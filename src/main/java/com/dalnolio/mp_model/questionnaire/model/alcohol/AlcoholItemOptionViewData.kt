/*
 * Parcelable form of a drink option, used to pass it between Android components; here volume is an
 * Int and each icon kind carries a drawable resource id. writeToParcel writes the six fields in a
 * fixed order and CREATOR reads them back in that same order, so a change to one side must be
 * mirrored in the other.
 */
package com.dalnolio.mp_model.questionnaire.model.alcohol

import android.os.Parcel
import android.os.Parcelable

import com.dalnolio.mp_model.R

class AlcoholItemOptionViewData (
        val id: String,
        val iconType: AlcoholIconTypesViewData,

        val label: String,

        val singular: String,

        val plural: String,

        val volume: Int

) : Parcelable {

    enum class AlcoholIconTypesViewData (val iconDrawableId: Int) {
        ALCOPOP(R.drawable.lalcohol_alcohol_alcopops), BEER_BOTTLE(R.drawable.lalcohol_alcohol_beer_bottle), BEER_CAN(R.drawable.lalcohol_alcohol_beer_can), BEER_LITRE(R.drawable.lalcohol_alcohol_beer_litre), BEER_PINT(R.drawable.lalcohol_alcohol_beer_pint),
        CHAMPAGNE(R.drawable.lalcohol_alcohol_champagne), GENERIC(R.drawable.lalcohol_alcohol_generic), PORT(R.drawable.lalcohol_alcohol_port), SHOT(R.drawable.lalcohol_alcohol_shot), SPARKLING_WINE(R.drawable.lalcohol_alcohol_sparkling_wine), SPIRIT(R.drawable.lalcohol_alcohol_spirit),
        WINE(R.drawable.lalcohol_alcohol_wine)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Only the enum name goes into the parcel; createFromParcel turns it back with
        // enumValueOf, which throws if the name matches no constant.
        dest.writeString(iconType.name)
        dest.writeString(label)
        dest.writeString(singular)
        dest.writeString(plural)
        dest.writeInt(volume)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlcoholItemOptionViewData> = object : Parcelable.Creator<AlcoholItemOptionViewData> {
            override fun createFromParcel(source: Parcel): AlcoholItemOptionViewData {
                // Each !! holds for parcels made by writeToParcel, since every string field
                // written there is non-null.
                return AlcoholItemOptionViewData(source.readString()!!,  enumValueOf(source.readString()!!), source.readString()!!, source.readString()!!, source.readString()!!, source.readInt())
            }

            override fun newArray(size: Int): Array<AlcoholItemOptionViewData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
