/*
 * Holds one alcohol question that Jackson fills from JSON by the field-level property names, and
 * that Android can pass between components as a Parcelable. writeToParcel writes the three
 * strings, then a presence flag and a count for the section list, and lets each SectionsItem write
 * itself. CREATOR reads the values back in exactly that order, so the writer and reader must
 * change together.
 */
package com.dalnolio.mp_model.alcohol

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class AlcoholQuestion(

	@field:JsonProperty("period")
	val period: String? = null,

	@field:JsonProperty("instruction")
	val instruction: String? = null,

	@field:JsonProperty("questionText")
	val questionText: String? = null,

	@field:JsonProperty("sections")
	val sections: List<SectionsItem>? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(period)
		parcel.writeString(instruction)
		parcel.writeString(questionText)
		// A null list writes only 0, while an empty list writes 1 and then 0, so the reader keeps
		// null and empty distinct.
		if (sections != null) {
			parcel.writeInt(1)
			parcel.writeInt(sections.size)
			sections.forEach {
				it.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<AlcoholQuestion> {
		override fun createFromParcel(parcel: Parcel): AlcoholQuestion {
			return AlcoholQuestion(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
					if (parcel.readInt() != 0) {
						val size = parcel.readInt()
						val sections = ArrayList<SectionsItem>(size)
						(0 until size).forEach {
							sections.add(SectionsItem.CREATOR.createFromParcel(parcel))
						}
						sections
					} else {
						null
					}
			)
		}

		override fun newArray(size: Int): Array<AlcoholQuestion?> {
			return arrayOfNulls(size)
		}
	}
}
