/*
 * Models four kinds of measuring device as a closed hierarchy. Each subclass fixes its
 * DeviceCategory and carries the same five descriptive properties. Every subclass writes name,
 * model, serialNumber, address and id to a Parcel in that order, and its CREATOR reads them back
 * in the same order. The category is never written; the subclass whose CREATOR rebuilds the object
 * sets it again. A change to field order has to be made in writeToParcel and createFromParcel
 * together.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The private constructor lets only the nested subclasses extend Device, so category always
 * matches the subclass. Subclasses override the five open properties with their own constructor
 * parameters and pass the same values up, so a Device reference sees identical values.
 */
sealed class Device private constructor(
    open val name: String,
    open val model: String,
    open val serialNumber: String?,
    open val address: String,
    open val id: Int,
    val category: DeviceCategory
) : Parcelable {

    /**
     * This is a plain class rather than a data class, so two WeightDevice instances with equal
     * fields are still unequal under equals and hash by identity, unlike BloodPressureDevice and
     * PulseOximeterDevice.
     */
    class WeightDevice(
        override val name: String,
        override val model: String,
        override val serialNumber: String?,
        override val address: String,
        override val id: Int
    ) : Device(
        name = name,
        model = model,
        serialNumber = serialNumber,
        address = address,
        id = id,
        category = DeviceCategory.WEIGHT_SCALE
    ) {
        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        /**
         * This order is the wire format: four strings, then one int. serialNumber may be null, and
         * writeString records that so readString returns null for it.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(model)
            parcel.writeString(serialNumber)
            parcel.writeString(address)
            parcel.writeInt(id)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WeightDevice> =
                object : Parcelable.Creator<WeightDevice> {
                    // Kotlin evaluates the arguments left to right, so the reads follow the write
                    // order exactly. The !! on name, model and address throws NullPointerException
                    // if the parcel yields null at those positions; serialNumber is read without
                    // it.
                    override fun createFromParcel(parcel: Parcel): WeightDevice {
                        return WeightDevice(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString(),
                            parcel.readString()!!,
                            parcel.readInt()
                        )
                    }

                    // Android calls this to allocate typed arrays before filling them, and every
                    // slot starts as null.
                    override fun newArray(size: Int): Array<WeightDevice?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * As a data class, equals, hashCode, toString and copy use only the five constructor
     * properties; category lives in the base class and is outside them.
     */
    data class BloodPressureDevice(
        override val name: String,
        override val model: String,
        override val serialNumber: String?,
        override val address: String,
        override val id: Int
    ) :
        Device(
            name = name,
            model = model,
            serialNumber = serialNumber,
            address = address,
            id = id,
            category = DeviceCategory.BLOOD_PRESSURE_MONITOR
        ) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(model)
            parcel.writeString(serialNumber)
            parcel.writeString(address)
            parcel.writeInt(id)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BloodPressureDevice> =
                object : Parcelable.Creator<BloodPressureDevice> {
                    override fun createFromParcel(parcel: Parcel): BloodPressureDevice {
                        return BloodPressureDevice(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString(),
                            parcel.readString()!!,
                            parcel.readInt()
                        )
                    }

                    override fun newArray(size: Int): Array<BloodPressureDevice?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    /**
     * Uses the same wire layout as WeightDevice and, like it, is a plain class compared by
     * identity.
     */
    class SpirometerDevice(
        override val name: String,
        override val model: String,
        override val serialNumber: String?,
        override val address: String,
        override val id: Int
    ) : Device(
        name = name,
        model = model,
        serialNumber = serialNumber,
        address = address,
        id = id,
        category = DeviceCategory.SPIROMETER
    ) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(model)
            parcel.writeString(serialNumber)
            parcel.writeString(address)
            parcel.writeInt(id)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SpirometerDevice> =
                object : Parcelable.Creator<SpirometerDevice> {
                    override fun createFromParcel(parcel: Parcel): SpirometerDevice {
                        return SpirometerDevice(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString(),
                            parcel.readString()!!,
                            parcel.readInt()
                        )
                    }

                    override fun newArray(size: Int): Array<SpirometerDevice?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    data class PulseOximeterDevice(
        override val name: String,
        override val model: String,
        override val serialNumber: String?,
        override val address: String,
        override val id: Int
    ) : Device(
        name = name,
        model = model,
        serialNumber = serialNumber,
        address = address,
        id = id,
        category = DeviceCategory.PULSE_OXIMETER
    ) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(model)
            parcel.writeString(serialNumber)
            parcel.writeString(address)
            parcel.writeInt(id)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PulseOximeterDevice> =
                object : Parcelable.Creator<PulseOximeterDevice> {
                    // All four device layouts are identical, so a parcel read with the wrong
                    // subclass's CREATOR yields a device of the wrong category without any error.
                    override fun createFromParcel(parcel: Parcel): PulseOximeterDevice {
                        return PulseOximeterDevice(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString(),
                            parcel.readString()!!,
                            parcel.readInt()
                        )
                    }

                    override fun newArray(size: Int): Array<PulseOximeterDevice?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
