/*
 * Pairs a strength label with an optional numeric value, parceled as the label string, then a 1/0
 * flag, then the double only when it is present.
 */
package com.dalnolio.mp_model.alcohol

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class StrengthOptionsItem(

	@field:JsonProperty("label")
	val label: String? = null,

	@field:JsonProperty("value")
	val value: Double? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(label)
		if (value != null) {
			parcel.writeInt(1)
			parcel.writeDouble(value)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<StrengthOptionsItem> {
		override fun createFromParcel(parcel: Parcel): StrengthOptionsItem {
			return StrengthOptionsItem(
				parcel.readString(),
				if (parcel.readInt() != 0) {
					parcel.readDouble()
				} else {
					null
				}
			)
		}

		override fun newArray(size: Int): Array<StrengthOptionsItem?> {
			return arrayOfNulls(size)
		}
	}
}
