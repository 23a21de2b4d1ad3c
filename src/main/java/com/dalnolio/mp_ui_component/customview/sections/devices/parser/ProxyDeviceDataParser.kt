/*
 * Routes raw XML to the reader matching the device's subtype and turns a null result into an
 * exception, so callers get device data or a throw.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.parser

import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.bloodpressure.BloodPressureParser
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.oximeter.PulseOximeterParser
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.spirometer.SpirometerParser
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.weight.WeightParser

class ProxyDeviceDataParser(private val bloodPressureParser: BloodPressureParser,
                            private val pulseOximeterParser: PulseOximeterParser,
                            private val spirometerParser: SpirometerParser,
                            private val weightParser: WeightParser) {

    fun parse(device: Device, data: String): DeviceData {

        // The when has no else, so it must cover every Device subtype; a new subtype needs a
        // branch and a reader here.
        val deviceData: DeviceData? = when (device) {
            is Device.BloodPressureDevice -> bloodPressureParser.readData(data)
            is Device.PulseOximeterDevice -> pulseOximeterParser.readData(data)
            is Device.SpirometerDevice -> spirometerParser.readData(data)
            is Device.WeightDevice -> weightParser.readData(data)
        }

        // readData gives null only for a wrong root tag, e.g. weight XML sent with a
        // BloodPressureDevice; missing fields or bad numbers throw from the reader instead.
        return deviceData?: throw IllegalArgumentException("Invalid xml data:\n $data")
    }
}
