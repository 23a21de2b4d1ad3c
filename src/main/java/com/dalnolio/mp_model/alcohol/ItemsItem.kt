/*
 * Describes one selectable drink item with its volume, singular and plural wording and icon,
 * filled by Jackson and passed through Android parcels. writeToParcel writes the fields in
 * declaration order, and createFromParcel reads them back in the same order. The nullable Double
 * and the nested Icon each sit behind a 1/0 flag, because Parcel cannot write a null double or
 * object directly.
 */
package com.dalnolio.mp_model.alcohol

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class ItemsItem(

	@field:JsonProperty("volume")
	val volume: Double? = null,

	@field:JsonProperty("plural")
	val plural: String? = null,

	@field:JsonProperty("icon")
	val icon: Icon? = null,

	@field:JsonProperty("id")
	val id: String? = null,

	@field:JsonProperty("label")
	val label: String? = null,

	@field:JsonProperty("singular")
	val singular: String? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A null volume writes only 0, while a volume of 330.0 writes 1 and then 330.0.
		if (volume != null) {
			parcel.writeInt(1)
			parcel.writeDouble(volume)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(plural)
		if (icon != null) {
			parcel.writeInt(1)
			// Icon then writes its own flag for iconType, so a present Icon with no type is
			// written as 1 followed by 0.
			icon.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(id)
		parcel.writeString(label)
		parcel.writeString(singular)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ItemsItem> {
		override fun createFromParcel(parcel: Parcel): ItemsItem {
			return ItemsItem(
				if (parcel.readInt() != 0) {
					parcel.readDouble()
				} else {
					null
				},
				parcel.readString(),
				if (parcel.readInt() != 0) {
					Icon.CREATOR.createFromParcel(parcel)
				} else {
					null
				},
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<ItemsItem?> {
			return arrayOfNulls(size)
		}
	}
}
