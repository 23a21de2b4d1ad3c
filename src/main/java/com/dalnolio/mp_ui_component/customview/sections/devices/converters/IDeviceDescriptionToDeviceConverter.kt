/*
 * Turns one device-kit description into app Device entries, one for each supported measurement
 * type it reports. Each measurement type selects a Device subclass, and all four subclasses are
 * built from the same five fields, with the model string supplied by DeviceModelProvider.
 * Unsupported types are dropped, so a description can yield an empty list.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.converters

import com.belsavex.devicekit.IDeviceDescription
import com.belsavex.devicekit.MeasurementType
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device.BloodPressureDevice
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device.PulseOximeterDevice
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device.SpirometerDevice
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device.WeightDevice

class IDeviceDescriptionToDeviceConverter(private val modelProvider: DeviceModelProvider) :
    Converter<IDeviceDescription, List<Device>> {

    /**
     * A description reporting, say, Weight and BloodPressure yields two Devices with the same
     * serial and address; if none of its types is supported, the result is empty.
     */
    override fun invoke(source: IDeviceDescription): List<Device> {
        return source.measurementTypes.mapNotNull { createDevice(it, source) }
    }

    private fun createDevice(
        measurementType: MeasurementType,
        deviceDescription: IDeviceDescription
    ): Device? {
        // Any measurement type other than the four handled here gives null, which mapNotNull in
        // invoke then discards.
        return when (measurementType) {
            MeasurementType.Weight -> createWeightDevice(deviceDescription)
            MeasurementType.BloodPressure -> createBloodPressureDevice(deviceDescription)
            MeasurementType.Oxygen -> createPulseOximeterDevice(deviceDescription)
            MeasurementType.Spirometry -> createSpirometerDevice(deviceDescription)
            else -> null
        }
    }

    /**
     * Arguments follow the Device constructor order of modelName, display model, serial, address
     * and sku; the four builders differ only in the subclass created.
     */
    private fun createWeightDevice(device: IDeviceDescription) = WeightDevice(
        device.modelName,
        modelProvider.getModel(device),
        device.serial,
        device.address,
        device.sku
    )

    private fun createBloodPressureDevice(device: IDeviceDescription) = BloodPressureDevice(
        device.modelName,
        modelProvider.getModel(device),
        device.serial,
        device.address,
        device.sku
    )

    private fun createPulseOximeterDevice(device: IDeviceDescription) = PulseOximeterDevice(
        device.modelName,
        modelProvider.getModel(device),
        device.serial,
        device.address,
        device.sku
    )

    private fun createSpirometerDevice(device: IDeviceDescription) = SpirometerDevice(
        device.modelName,
        modelProvider.getModel(device),
        device.serial,
        device.address,
        device.sku
    )
}
