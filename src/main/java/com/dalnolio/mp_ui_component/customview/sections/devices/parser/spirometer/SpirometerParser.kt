package com.dalnolio.mp_ui_component.customview.sections.devices.parser.spirometer

import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.Parser
import com.squareup.moshi.Moshi
import org.xmlpull.v1.XmlPullParser

class SpirometerParser(
    parser: XmlPullParser,
    private val moshi: Moshi
) : Parser<DeviceData.SpirometerDeviceData>(parser) {
    companion object {
        private const val SPIROMETRY_START_TAG = "measurements-spirometry"
    }

    /**
     * Null until parseRequiredField meets a "spirometry" tag; a later tag of that name overwrites
     * it.
     */
    private var spirometry: Spirometry? = null

    override val parentTag: String
        get() = SPIROMETRY_START_TAG

    override fun parseRequiredField(requiredTagName: String) {
        when (requiredTagName) {
            "spirometry" -> spirometry = readSpirometryJson()
            else -> skip()
        }
    }

    override fun getDeviceData(): DeviceData.SpirometerDeviceData {
        // Throws IllegalArgumentException if no "spirometry" tag was read, so callers must parse
        // the parent tag first. It is cleared on each read, so a later document does not keep it.
        val spirometry = requireNotNull(this.spirometry.also { this.spirometry = null })
        return DeviceData.SpirometerDeviceData(
            fvc = spirometry.fvc.value.toDouble() / 100,
            fev1 = spirometry.fev1.value.toDouble() / 100
        )
    }

    /**
     * Example "spirometry" tag value:
     * <spirometry>
     * {"FVC":{"value":400},"FEV1":{"value":440}}
     * </spirometry>
     */
    private fun readSpirometryJson(): Spirometry {
        val jsonString = readText("spirometry")
        return getSpirometryValue(jsonString)
    }

    private fun getSpirometryValue(json: String): Spirometry {
        val parsedSpirometry = parseSpirometryJson(json)
        // A JSON null literal parses to null here and fails with IllegalArgumentException instead
        // of leaving spirometry unset.
        return requireNotNull(parsedSpirometry)
    }

    private fun parseSpirometryJson(spirometry: String) =
        SpirometryJsonAdapter(moshi).fromJson(spirometry)
}
