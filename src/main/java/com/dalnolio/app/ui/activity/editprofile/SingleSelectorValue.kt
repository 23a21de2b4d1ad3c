/*
 * Holds a one-choice field whose value is matched against each Option's value, not its label. It
 * parcels the value, the option count and then each option, in that order.
 */
package com.dalnolio.app.ui.activity.editprofile

import android.os.Parcel
import android.os.Parcelable

data class SingleSelectorValue(
    var value: String?,
    val options: List<Option>
): Value(), Parcelable {

    fun getLabel() = getSelectedOption()?.label

    fun getSelectedOption() = options.find { it.value == value }

    /**
     * Returns -1 when value is null or matches no option. With options a and b and value "b", it
     * returns 1.
     */
    fun getIndexOfSelectedOption() = options.indexOfFirst { it.value == value }

    override fun writeToParcel(parcel: Parcel, flag: Int) = parcel.run {
        writeString(value)
        writeInt(options.size)
        options.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents() = 0

    companion object CREATOR: Parcelable.Creator<SingleSelectorValue> {
        override fun newArray(size: Int) = Array<SingleSelectorValue?>(size) { null }

        override fun createFromParcel(parcel: Parcel) = parcel.run {
            SingleSelectorValue(
                value = readString(),
                options = readInt().let { size ->
                    ArrayList<Option>(size).apply {
                        repeat(size) {
                            add(Option.createFromParcel(parcel))
                        }
                    }
                }
            )
        }
    }
}
