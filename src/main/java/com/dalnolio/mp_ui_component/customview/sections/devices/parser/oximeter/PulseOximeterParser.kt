/*
 * Reads an oxygen-stream XML document whose oxygen element carries JSON text, parses that JSON
 * with the Moshi adapter and keeps the first spo2 reading. The wrapper elements chunks and chunk
 * are entered rather than skipped, so the oxygen element nested inside them reaches the parse
 * loop.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.parser.oximeter

import com.dalnolio.mp_ui_component.customview.sections.devices.model.DeviceData
import com.dalnolio.mp_ui_component.customview.sections.devices.parser.Parser
import com.squareup.moshi.Moshi
import org.xmlpull.v1.XmlPullParser

class PulseOximeterParser(parser: XmlPullParser, private val moshi: Moshi) :
        Parser<DeviceData.PulseOximeterDeviceData>(parser) {

    override val parentTag: String = "measurements-oxygen-stream"
    /**
     * Holds the first spo2 of the most recent oxygen element; a later oxygen element in the same
     * read overwrites it.
     */
    private var value: Int? = null

    override fun parseRequiredField(requiredTagName: String) {
        when (requiredTagName) {
            "chunks" -> getNextTag()
            "chunk" -> getNextTag()
            "oxygen" -> value = readOxygenSaturationJson()
            else -> skip()
        }
    }

    /**
     * Throws if no oxygen element was read; the value is cleared on each read, so a later document
     * does not keep it.
     */
    override fun getDeviceData() = DeviceData.PulseOximeterDeviceData(requireNotNull(value.also { value = null }))

    /**
     * E.g. <oxygen>{"irregular":{"spo2":[96,97]}}</oxygen> gives 96; an empty spo2 array makes
     * first() throw NoSuchElementException.
     */
    private fun readOxygenSaturationJson(): Int {
        val oxygenSaturationJson = readText("oxygen")
        return getOxygenSaturationValue(oxygenSaturationJson)
    }

    private fun getOxygenSaturationValue(json: String): Int {
        val oxygenSaturation: OxygenSaturation = requireNotNull(parseOxygenSaturationJson(json))
        return oxygenSaturation.irregular.spo2.first()
    }

    private fun parseOxygenSaturationJson(oxygen: String): OxygenSaturation? {
        return OxygenSaturationJsonAdapter(moshi).fromJson(oxygen)
    }
}
