/*
 * Contract turning input of type D into one DeviceData subtype.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.parser

import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData

interface DeviceDataParser<T : DeviceData, D> {

    fun parse(data: D): T
}
