/*
 * Holds one reading per device category, with one subclass per category whose fields suit that
 * measurement. Each subclass writes its fields to a Parcel in a fixed order, and its CREATOR reads
 * them back in the same order. The subclass passes category up and never writes it. Layouts differ
 * between subclasses and carry no type tag, so the reader must use the CREATOR that matches the
 * writer.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The private constructor limits subclasses to the nested ones, each of which hard-codes its
 * category.
 */
sealed class DeviceData private constructor(
    val category: DeviceCategory
) : Parcelable {

    data class WeightDeviceData(val value: Double, val units: String?) :
        DeviceData(DeviceCategory.WEIGHT_SCALE) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(value)
            // units may be null; writeString records that, and readString hands null back on read.
            parcel.writeString(units)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WeightDeviceData> =
                object : Parcelable.Creator<WeightDeviceData> {
                    override fun createFromParcel(parcel: Parcel): WeightDeviceData {
                        return WeightDeviceData(
                            parcel.readDouble(),
                            parcel.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<WeightDeviceData?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    data class BloodPressureDeviceData(
        val systolic: Int,
        val diastolic: Int,
        val pulse: Int?
    ) :
        DeviceData(DeviceCategory.BLOOD_PRESSURE_MONITOR) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(systolic)
            parcel.writeInt(diastolic)

            // A presence flag precedes the optional pulse value
            if (pulse != null) {
                // For example, 120/80 with pulse 72 writes the ints 120, 80, 1, 72; with no pulse
                // it writes 120, 80, 0, one int shorter.
                parcel.writeInt(1)
                parcel.writeInt(pulse)
            } else {
                parcel.writeInt(0)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BloodPressureDeviceData> =
                object : Parcelable.Creator<BloodPressureDeviceData> {
                    // Arguments run left to right, so the third readInt consumes the flag and only
                    // a nonzero flag triggers a fourth read; any nonzero value counts as present.
                    override fun createFromParcel(parcel: Parcel): BloodPressureDeviceData {
                        return BloodPressureDeviceData(
                            parcel.readInt(),
                            parcel.readInt(),
                            if (parcel.readInt() != 0) parcel.readInt() else null
                        )
                    }

                    override fun newArray(size: Int): Array<BloodPressureDeviceData?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    data class SpirometerDeviceData(
        val fvc: Double,
        val fev1: Double
    ) : DeviceData(DeviceCategory.SPIROMETER) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Both fields are doubles, so swapping the order here or in createFromParcel would not
            // fail but would silently exchange fvc and fev1.
            parcel.writeDouble(fvc)
            parcel.writeDouble(fev1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SpirometerDeviceData> =
                object : Parcelable.Creator<SpirometerDeviceData> {
                    override fun createFromParcel(parcel: Parcel): SpirometerDeviceData {
                        return SpirometerDeviceData(
                            parcel.readDouble(),
                            parcel.readDouble()
                        )
                    }

                    override fun newArray(size: Int): Array<SpirometerDeviceData?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    data class PulseOximeterDeviceData(val value: Int) :
        DeviceData(DeviceCategory.PULSE_OXIMETER) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The single int is the whole layout, so the reader consumes exactly one int.
            parcel.writeInt(value)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PulseOximeterDeviceData> =
                object : Parcelable.Creator<PulseOximeterDeviceData> {
                    override fun createFromParcel(parcel: Parcel): PulseOximeterDeviceData {
                        return PulseOximeterDeviceData(
                            parcel.readInt()
                        )
                    }

                    // Allocates the null-filled array Android requests when reading arrays of this
                    // type.
                    override fun newArray(size: Int): Array<PulseOximeterDeviceData?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
}
