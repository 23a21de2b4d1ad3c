/*
 * Groups drink items under a titled section with its own icon and a list of strength options, as
 * parsed by Jackson and carried in Android parcels. Both lists use the same encoding as the
 * sections in AlcoholQuestion: a presence flag, a count, and then each element's own parcel data.
 * The icon sits behind a single flag. CREATOR mirrors the writer field by field, so adding or
 * reordering a property means updating both.
 */
package com.dalnolio.mp_model.alcohol

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class SectionsItem(

	@field:JsonProperty("strengthOptions")
	val strengthOptions: List<StrengthOptionsItem>? = null,

	@field:JsonProperty("icon")
	val icon: Icon? = null,

	@field:JsonProperty("id")
	val id: String? = null,

	@field:JsonProperty("title")
	val title: String? = null,

	@field:JsonProperty("items")
	val items: List<ItemsItem>? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// For two strength options this writes 1 and then 2, followed by each option's label and
		// flagged value.
		if (strengthOptions != null) {
			parcel.writeInt(1)
			parcel.writeInt(strengthOptions.size)
			strengthOptions.forEach {
				it.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}
		if (icon != null) {
			parcel.writeInt(1)
			icon.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(id)
		parcel.writeString(title)
		if (items != null) {
			parcel.writeInt(1)
			parcel.writeInt(items.size)
			items.forEach {
				it.writeToParcel(parcel, 0)
			}
		} else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SectionsItem> {
		override fun createFromParcel(parcel: Parcel): SectionsItem {
			return SectionsItem(
				if (parcel.readInt() != 0) {
					val size = parcel.readInt()
					val strengthOptions = ArrayList<StrengthOptionsItem>(size)
					(0 until size).forEach {
						strengthOptions.add(StrengthOptionsItem.CREATOR.createFromParcel(parcel))
					}
					strengthOptions
				} else {
					null
				},
				if (parcel.readInt() != 0) {
					Icon.CREATOR.createFromParcel(parcel)
				} else {
					null
				},
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() != 0) {
					val size = parcel.readInt()
					val items = ArrayList<ItemsItem>(size)
					(0 until size).forEach {
						items.add(ItemsItem.CREATOR.createFromParcel(parcel))
					}
					items
				} else {
					null
				}
			)
		}

		override fun newArray(size: Int): Array<SectionsItem?> {
			return arrayOfNulls(size)
		}
	}
}
