/*
 * Holds optional body measurement results and moves them through Android Parcels by hand. For each
 * of the eight properties, in declaration order, writeToParcel writes an int flag (1 present, 0
 * null) and then the value when it is present. Creator.createFromParcel reads the same flag/value
 * pairs in the same order to rebuild the object. CREATOR exposes that Creator to the Android
 * framework.
 */
package com.dalnolio.mp_model.weist_to_height

import android.os.Parcel
import android.os.Parcelable

data class BodyResult(
    val visceralFat: Float? = null,
    val waistHipRatio: Float? = null,
    val totalBodyFat: Int? = null,
    val waistCircumference: Int? = null,
    val hipGirth: Double? = null,
    val age: Int? = null,
    val height: Double? = null,
    val weight: Double? = null
) : Parcelable {
    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flag-then-value layout: visceralFat = 12.5f writes 1 then 12.5f, while null writes only
        // 0.
        if (visceralFat != null) {
            parcel.writeInt(1)
            parcel.writeFloat(visceralFat)
        } else {
            parcel.writeInt(0)
        }
        if (waistHipRatio != null) {
            parcel.writeInt(1)
            parcel.writeFloat(waistHipRatio)
        } else {
            parcel.writeInt(0)
        }
        if (totalBodyFat != null) {
            parcel.writeInt(1)
            parcel.writeInt(totalBodyFat)
        } else {
            parcel.writeInt(0)
        }
        if (waistCircumference != null) {
            parcel.writeInt(1)
            parcel.writeInt(waistCircumference)
        } else {
            parcel.writeInt(0)
        }
        if (hipGirth != null) {
            parcel.writeInt(1)
            parcel.writeDouble(hipGirth)
        } else {
            parcel.writeInt(0)
        }
        if (age != null) {
            parcel.writeInt(1)
            parcel.writeInt(age)
        } else {
            parcel.writeInt(0)
        }
        if (height != null) {
            parcel.writeInt(1)
            parcel.writeDouble(height)
        } else {
            parcel.writeInt(0)
        }
        if (weight != null) {
            parcel.writeInt(1)
            parcel.writeDouble(weight)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<BodyResult> {
        /**
         * The arguments are positional, and each flag read gates its value read, so the order must
         * match writeToParcel exactly. Any mismatch would misread types and shift every later
         * value.
         */
        override fun createFromParcel(parcel: Parcel): BodyResult {
            return BodyResult(
                if (parcel.readInt() != 0) parcel.readFloat() else null,
                if (parcel.readInt() != 0) parcel.readFloat() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null
            )
        }

        /**
         * Returns an all-null array of the requested size.
         */
        override fun newArray(size: Int): Array<BodyResult?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
