/*
 * Moshi adapter for the inner irregular object, mapping its spo2 array to a List<Int> through a
 * list adapter obtained from Moshi. Unknown keys are skipped and a missing or null spo2 throws,
 * while an empty array is accepted here and only fails later where the first value is taken.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.parser.oximeter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OxygenSaturation_IrregularJsonAdapter(moshi: Moshi) :
        JsonAdapter<OxygenSaturation.Irregular>() {
    private val options: JsonReader.Options = JsonReader.Options.of("spo2")

    /**
     * The element type is boxed Integer because a generic List cannot hold primitive ints.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
                          emptySet(), "spo2")

    /**
     * Capacity 48 is 21 + 26 + 1, the length of the built text.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("OxygenSaturation.Irregular").append(')')
    }

    override fun fromJson(reader: JsonReader): OxygenSaturation.Irregular {
        var spo2: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    spo2 = listOfIntAdapter.fromJson(reader)
                    if (spo2 == null) {
                        throw Util.unexpectedNull("spo2", "spo2", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OxygenSaturation.Irregular(
                spo2 = spo2 ?: throw Util.missingProperty("spo2", "spo2", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OxygenSaturation.Irregular?) {
        // Moshi's nullSafe() wrapper writes JSON null instead of reaching this throw.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.apply {
            beginObject()
            name("spo2")
            listOfIntAdapter.toJson(writer, value.spo2)
            endObject()
        }
    }
}
