/*
 * Holds a multi-choice field as one delimited string of option labels, and maps that string to
 * Option objects and to their list positions. Writing to and reading from a Parcel must use the
 * same order: value, delimiter, option count, then each option.
 */
package com.dalnolio.app.ui.activity.editprofile

import android.os.Parcel
import android.os.Parcelable

data class MultiSelectorValue(
    var value: String?,
    val delimiter: String,
    val options: List<Option>
): Value(), Parcelable {

    // value holds the labels of the selected options, joined by the delimiter
    fun getSelectedOptions() =
        value?.split(delimiter)?.map { value ->  options.find { it.label == value } }
            ?.filterNotNull() ?: listOf()

    /**
     * Options are looked up by label, and each index is then found by value. With options A/a and
     * B/b, a comma delimiter and value "B,X", the X is dropped and the result is [1].
     */
    fun getIndexesOfSelectedOptions() =
        getSelectedOptions().map { selected ->  options.indexOfFirst { it.value == selected.value } }

    fun setSelectedOptions(options: List<Option>) {
        value = options.joinToString(delimiter) { it.label }
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) = parcel.run {
        writeString(value)
        writeString(delimiter)
        writeInt(options.size)
        options.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents() = 0

    companion object CREATOR: Parcelable.Creator<MultiSelectorValue> {
        override fun newArray(size: Int) = Array<MultiSelectorValue?>(size) { null }

        /**
         * The count read first sizes the list and sets how many Options are read after it. The
         * delimiter is asserted non-null.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            MultiSelectorValue(
                value = readString(),
                delimiter = readString()!!,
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
