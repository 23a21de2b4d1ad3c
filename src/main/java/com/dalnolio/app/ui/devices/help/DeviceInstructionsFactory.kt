/*
 * Maps a device category to an ordered list of help steps. Only blood pressure monitors have
 * steps: five pairs of title and body string resources. Every other category gets an empty list.
 */
package com.dalnolio.app.ui.devices.help

import com.dalnolio.app.R
import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceCategory

class DeviceInstructionsFactory {

    fun create(category: DeviceCategory): List<DeviceInstruction> {

        return when (category) {
            DeviceCategory.BLOOD_PRESSURE_MONITOR -> {
                getBloodPressureInstructions()
            }
            else -> emptyList()
        }
    }

    /**
     * Each call builds a new list with the steps in order from one to five. The resource names do
     * not follow one prefix pattern between titles and bodies, so check each id when editing a
     * pair.
     */
    private fun getBloodPressureInstructions(): List<DeviceInstruction> = listOf(
        DeviceInstruction(
            R.string.device_instruction_1_title,
            R.string.devices_instruction_blood_pressure_body1
        ),
        DeviceInstruction(
            R.string.devices_instruction_blood_pressure_title2,
            R.string.device_instruction_2_subtitle
        ),
        DeviceInstruction(
            R.string.device_instruction_3_title,
            R.string.devices_instruction_blood_pressure_body3
        ),
        DeviceInstruction(
            R.string.device_instruction_4_title,
            R.string.devices_instruction_blood_pressure_body4
        ),
        DeviceInstruction(
            R.string.device_instruction_5_title,
            R.string.devices_instruction_blood_pressure_body5
        )
    )

}
