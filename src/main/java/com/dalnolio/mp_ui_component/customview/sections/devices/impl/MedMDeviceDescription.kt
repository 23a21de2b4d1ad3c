/*
 * Adapts the app's Device model to the device kit's description interface, so a model device can
 * be handed to the kit, for example when pairing. Only model name, model, address, serial, SKU and
 * measurement type come from the device, and every other getter returns a fixed value.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.impl

import com.belsavex.devicekit.IDeviceDescription
import com.belsavex.devicekit.MeasurementType
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import java.util.GregorianCalendar

internal data class MedMDeviceDescription(private val device: Device) : IDeviceDescription {
    override fun getModelName(): String {
        return device.name
    }

    override fun getModel(): String {
        return device.model
    }

    override fun getAddress(): String {
        return device.address
    }

    override fun getBatteryLastSyncTime(): GregorianCalendar {
        // A new calendar is built on each call, so it holds the current time rather than a stored
        // sync time.
        return GregorianCalendar()
    }

    override fun getBatteryLevel(): Int {
        return 0
    }

    override fun getDBTitle(): String {
        return ""
    }

    override fun getFirmware(): String {
        return ""
    }

    override fun getHardware(): String {
        return ""
    }

    override fun getManufacturer(): String {
        return ""
    }

    override fun getName(): String {
        return ""
    }

    override fun getRssi(): Int {
        return 0
    }

    override fun getSerial(): String {
        // A null serial number becomes an empty string because the return type is non-null.
        return device.serialNumber ?: ""
    }

    override fun getSKU(): Int {
        // The model's numeric id is returned as the SKU.
        return device.id
    }

    override fun getMeasurementTypes(): List<MeasurementType> {
        return listOf(getMeasurementType())
    }

    private fun getMeasurementType(): MeasurementType {
        // The match covers the four Device subtypes with no else branch, so adding a subtype stops
        // this compiling until it is mapped here.
        return when (device) {
            is Device.WeightDevice -> MeasurementType.Weight
            is Device.BloodPressureDevice -> MeasurementType.BloodPressure
            is Device.PulseOximeterDevice -> MeasurementType.Oxygen
            is Device.SpirometerDevice -> MeasurementType.Spirometry
        }
    }
}
