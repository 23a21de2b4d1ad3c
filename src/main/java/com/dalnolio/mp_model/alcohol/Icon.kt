/*
 * Wraps an optional IconType for JSON and parcel transport; the enum crosses the parcel as its
 * constant name behind a 1/0 presence flag.
 */
package com.dalnolio.mp_model.alcohol

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class Icon(

	@field:JsonProperty("iconType")
	val iconType: IconType? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (iconType != null) {
			parcel.writeInt(1)
			parcel.writeString(iconType.name)
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Icon> {
		override fun createFromParcel(parcel: Parcel): Icon {
			return Icon(
					if (parcel.readInt() != 0) {
						// valueOf throws IllegalArgumentException if the name read back matches no
						// IconType constant.
						IconType.valueOf(parcel.readString()!!)
					} else {
						null
					}
			)
		}

		override fun newArray(size: Int): Array<Icon?> {
			return arrayOfNulls(size)
		}
	}
}
