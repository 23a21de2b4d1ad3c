/*
 * Lists the four device kinds, each used by exactly one Device subclass and one DeviceData
 * subclass.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.model

enum class DeviceCategory {
    WEIGHT_SCALE,
    BLOOD_PRESSURE_MONITOR,
    PULSE_OXIMETER,
    SPIROMETER
}
