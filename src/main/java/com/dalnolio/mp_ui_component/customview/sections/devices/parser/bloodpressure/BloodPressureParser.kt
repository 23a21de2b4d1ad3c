package com.dalnolio.mp_ui_component.customview.sections.devices.parser.bloodpressure

import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.Parser
import org.xmlpull.v1.XmlPullParser

/**
 * Reads systolic, diastolic and optional pulse from a measurements-bloodpressure document.
 */
class BloodPressureParser(parser: XmlPullParser) :
        Parser<DeviceData.BloodPressureDeviceData>(parser) {

    override val parentTag: String = "measurements-bloodpressure"
    /**
     * Field state lives on the instance and is cleared each time the device data is read, so a
     * later document missing a field does not keep the earlier value.
     */
    private var systolic: Int? = null
    private var diastolic: Int? = null
    private var pulse: Int? = null

    override fun parseRequiredField(requiredTagName: String) {
        when (requiredTagName) {
            "systolic" -> systolic = readText("systolic").toInt()
            "diastolic" -> diastolic = readText("diastolic").toInt()
            "pulse" -> pulse = readText("pulse").toInt()
            else -> skip()
        }
    }

    /**
     * Systolic and diastolic are required and throw if absent; pulse may stay null.
     */
    override fun getDeviceData(): DeviceData.BloodPressureDeviceData {
        val readSystolic = systolic
        val readDiastolic = diastolic
        val readPulse = pulse
        systolic = null
        diastolic = null
        pulse = null
        return DeviceData.BloodPressureDeviceData(requireNotNull(readSystolic), requireNotNull(readDiastolic), readPulse)
    }

    /**
     * Strips surrounding whitespace and indentation before parsing; non-numeric text throws
     * NumberFormatException.
     */
    private fun String.toInt(): Int {
        return Integer.parseInt(this.trimIndent())
    }
}
