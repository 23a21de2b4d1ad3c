/*
 * Converts a Device to the device kit's IDeviceDescription by constructing a MedMDeviceDescription
 * from it; nothing is cached, so each call creates a new object.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.converters

import com.belsavex.devicekit.IDeviceDescription
import com.dalnolio.mp_model.Converter
import com.dalnolio.mp_ui_component.customview.sections.devices.impl.MedMDeviceDescription
import com.dalnolio.mp_ui_component.customview.sections.devices.model.Device

class DeviceToIDeviceDescriptionConverter : Converter<Device, IDeviceDescription> {
    override fun invoke(source: Device): IDeviceDescription {
        return MedMDeviceDescription(source)
    }
}
