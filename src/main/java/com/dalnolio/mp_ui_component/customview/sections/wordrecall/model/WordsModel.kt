/*
 * Carries a test id and its word lists, each paired with an id, as parcelable view state.
 * writeToParcel writes the id, then the list size, then each pair through Java serialization. The
 * Creator reads them back in that same order, using the size to know how many pairs follow.
 */
package com.dalnolio.mp_ui_component.customview.sections.wordrecall.model

import android.os.Parcel
import android.os.Parcelable
import com.dalnolio.mp_ui_utils.CustomViewMVVM.CustomViewState

data class WordsModel(
    var testId: String = "",
    var words: List<Pair<String, List<String>>> = listOf()
) : CustomViewState {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(testId)
            writeInt(words.size)
            words.forEach(this::writeSerializable)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WordsModel> = Creator()
    }

    class Creator : Parcelable.Creator<WordsModel> {
        override fun createFromParcel(parcel: Parcel): WordsModel {
            // The non-null assertion relies on writeToParcel having written testId, which is a
            // non-null String.
            val testId = parcel.readString()!!
            val wordsCount = parcel.readInt()
            val words: MutableList<Pair<String, List<String>>> = mutableListOf()
            for (i in 0 until wordsCount) {
                val pair = parcel.readSerializable() as Pair<String, List<String>>
                words.add(pair)
            }
            return WordsModel(
                testId,
                words
            )
        }

        override fun newArray(size: Int): Array<WordsModel?> = arrayOfNulls(size)
    }
}
