/*
 * Reports a category as paired when the injected DevicesIntegration lists any device with an equal
 * category; an empty list yields false.
 */
package com.dalnolio.app.ui.devices.capture

import androidx.lifecycle.ViewModel
import com.dalnolio.mp_ui_component.customview.sections.devices.DevicesIntegration
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory

class DeviceDataCaptureConnectViewModel(private val devicesIntegration: DevicesIntegration): ViewModel() {
    fun isDevicePaired(category: DeviceCategory): Boolean {
        return devicesIntegration.devices.any { it.category == category }
    }
}
