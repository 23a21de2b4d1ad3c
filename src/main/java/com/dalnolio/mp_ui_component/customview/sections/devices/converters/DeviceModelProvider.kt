/*
 * Returns a description's name, falling back to its model, then to an empty string.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.converters

import com.belsavex.devicekit.IDeviceDescription

class DeviceModelProvider {
    fun getModel(device: IDeviceDescription): String {
        return device.name ?: device.model ?: ""
    }
}
