/*
 * Models a question option as a value, a label and an optional weight, and carries it across a
 * Parcel. value and label are plain strings read back with !!, so a null in the parcel throws.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

data class FormQuestionOption (

    var value: String = "",
    var label: String = "",

    var weight: Int? = null//optional

): Parcelable {
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt().let { if (it != 0) parcel.readInt() else null }
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(label)
        if(weight != null){
            parcel.writeInt(1)
            parcel.writeInt(weight!!)
        }else{parcel.writeInt(0)}
    }

    companion object {
        /**
         * Exposed as a static field so Android can find it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<FormQuestionOption> {
            override fun createFromParcel(parcel: Parcel): FormQuestionOption {
                return FormQuestionOption(parcel)
            }

            override fun newArray(size: Int): Array<FormQuestionOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
