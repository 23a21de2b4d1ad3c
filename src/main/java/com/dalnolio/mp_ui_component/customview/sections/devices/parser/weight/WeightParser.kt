package com.dalnolio.mp_ui_component.customview.sections.devices.parser.weight

import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.Parser
import org.xmlpull.v1.XmlPullParser

/**
 * Collects the value and units of one weight element; value is required, while units may stay
 * null.
 */
class WeightParser(
    parser: XmlPullParser
) : Parser<DeviceData.WeightDeviceData>(parser) {
    override val parentTag: String
        get() = "measurements-weight"
    private var value: Double? = null
    private var unit: String? = null

    override fun parseRequiredField(requiredTagName: String) {
        when (requiredTagName) {
            "value" -> value = toDouble(readText("value"))
            "units" -> unit = readText("units").trimIndent()
            else -> skip()
        }
    }

    /**
     * Throws when no value tag was read, so a weight without a value never becomes device data.
     * Value and units are cleared on each read, so a later document does not keep them.
     */
    override fun getDeviceData(): DeviceData.WeightDeviceData {
        val readValue = value
        val readUnit = unit
        value = null
        unit = null
        return DeviceData.WeightDeviceData(
            requireNotNull(readValue),
            readUnit
        )
    }

    /**
     * Surrounding whitespace from the XML text is trimmed before parsing; non-numeric text throws
     * NumberFormatException.
     */
    private fun toDouble(text: String): Double =
        text.trimIndent().toDouble()
}
