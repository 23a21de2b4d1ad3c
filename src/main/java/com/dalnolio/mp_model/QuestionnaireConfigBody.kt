/*
 * Wraps a mutable list of Form objects so the whole questionnaire configuration can travel in a
 * Parcel. The list is written as a count followed by each Form, and read back in that same order
 * through Form.CREATOR.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class QuestionnaireConfigBody(
    var forms: MutableList<Form> = mutableListOf()
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many Form entries to read back; an
        // empty list writes just 0.
        parcel.writeInt(forms.size)
        forms.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QuestionnaireConfigBody> {
            override fun createFromParcel(parcel: Parcel) = QuestionnaireConfigBody(
                mutableListOf<Form>().apply {
                    repeat(parcel.readInt()) {
                        add(Form.CREATOR.createFromParcel(parcel))
                    }
                }
            )

            override fun newArray(size: Int): Array<QuestionnaireConfigBody?> = arrayOfNulls(size)
        }
    }
}
