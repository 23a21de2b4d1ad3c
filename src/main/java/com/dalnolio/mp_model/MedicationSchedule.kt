/*
 * Models how often a medication is taken: a base schedule, Daily, Weekly and Monthly variants each
 * carrying a times count, and a singleton AsNeeded variant. Each variant parcels only its own
 * payload and has its own CREATOR. No type tag is written, so a reader must use the creator of the
 * concrete class that was written.
 */
package com.dalnolio.mp_model

import android.os.Parcel
import android.os.Parcelable

open class MedicationSchedule(): Parcelable {


    /**
     * The count is written as a single int, and describeContents is inherited from the base class,
     * which returns 0.
     */
    class Daily(val times: Int): MedicationSchedule(), Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(times)
        }

        companion object CREATOR : Parcelable.Creator<Daily> {
            override fun createFromParcel(parcel: Parcel): Daily {
                return Daily(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Daily?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Weekly(val times: Int): MedicationSchedule(), Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(times)
        }

        companion object CREATOR : Parcelable.Creator<Weekly> {
            override fun createFromParcel(parcel: Parcel): Weekly {
                return Weekly(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Weekly?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Monthly(val times: Int): MedicationSchedule(), Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(times)
        }

        companion object CREATOR : Parcelable.Creator<Monthly> {
            override fun createFromParcel(parcel: Parcel): Monthly {
                return Monthly(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Monthly?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A singleton with no data; it writes a constant marker of 1 so its creator has something to
     * read.
     */
    object AsNeeded: MedicationSchedule(), Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AsNeeded> {
            // Returns the shared AsNeeded object, not a new instance, when the int read is
            // nonzero; a 0 yields null.
            override fun createFromParcel(parcel: Parcel): AsNeeded? {
                val cacheValue = parcel.readInt()
                return if (cacheValue != 0) {
                    AsNeeded
                } else null

            }

            override fun newArray(size: Int): Array<AsNeeded?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * The base schedule has no fields, so it writes only a marker int of 1, which the companion
     * CREATOR reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MedicationSchedule?> {
        /**
         * Any nonzero marker gives a fresh base MedicationSchedule; 0 gives null, which the
         * nullable Creator type allows.
         */
        override fun createFromParcel(parcel: Parcel): MedicationSchedule? {
            val cacheValue = parcel.readInt()
            return if (cacheValue != 0) {
                MedicationSchedule()
            } else null

        }

        override fun newArray(size: Int): Array<MedicationSchedule?> {
            return arrayOfNulls(size)
        }
    }


}
