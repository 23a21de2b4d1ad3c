/*
 * Supplies the fixed, ordered list of device categories offered for selection: blood pressure
 * monitor, pulse oximeter, weight scale and spirometer.
 */
package com.dalnolio.app.ui.devices.category

import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory

object DeviceCategoryFactory {

    fun create(): List<DeviceCategory> {
        return listOf(
            DeviceCategory.BLOOD_PRESSURE_MONITOR,
            DeviceCategory.PULSE_OXIMETER,
            DeviceCategory.WEIGHT_SCALE,
            DeviceCategory.SPIROMETER
        )
    }
}
