/*
 * Moshi adapter for the outer oxygen object: fromJson reads the single known key and delegates its
 * value to the adapter Moshi supplies for Irregular, and toJson writes it back the same way. A
 * missing key or an explicit null fails instead of producing a partial object.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.parser.oximeter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OxygenSaturationJsonAdapter(moshi: Moshi) : JsonAdapter<OxygenSaturation>() {
    /**
     * selectName returns 0 for "irregular" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("irregular")

    private val irregularAdapter: JsonAdapter<OxygenSaturation.Irregular> =
            moshi.adapter(OxygenSaturation.Irregular::class.java, emptySet(), "irregular")

    /**
     * Capacity 38 is the built text's length: 21 + 16 + 1.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("OxygenSaturation").append(')')
    }

    override fun fromJson(reader: JsonReader): OxygenSaturation {
        var irregular: OxygenSaturation.Irregular? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value.
                    irregular = irregularAdapter.fromJson(reader)
                    if (irregular == null) {
                        throw Util.unexpectedNull("irregular", "irregular", reader)
                    }
                }
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so both it and its value are
                    // skipped here, e.g. "extra":1.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OxygenSaturation(
                irregular = irregular ?: throw Util.missingProperty("irregular", "irregular", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OxygenSaturation?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.apply {
            beginObject()
            name("irregular")
            irregularAdapter.toJson(writer, value.irregular)
            endObject()
        }
    }
}
