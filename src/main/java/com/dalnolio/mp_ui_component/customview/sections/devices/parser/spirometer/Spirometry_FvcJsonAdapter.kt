/*
 * Maps Spirometry.Fvc to and from a JSON object whose only known key is "value", an integer read
 * and written through Moshi's Int adapter. Decoding ignores unrelated keys and rejects a null or
 * absent "value" with an exception. Encoding rejects a null Fvc.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.parser.spirometer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Spirometry_FvcJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Spirometry.Fvc>() {
  /**
   * selectName gives 0 for "value" and -1 for anything else, which the loop then skips.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "value")

  override fun toString(): String {
    val result = StringBuilder(36)
    result.append("GeneratedJsonAdapter(").append("Spirometry.Fvc").append(')')
    return result.toString()
  }

  override fun fromJson(reader: JsonReader): Spirometry.Fvc? {
    var value_: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          value_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"value":400,"unit":"x"}, the extra key is skipped and Fvc(400) is returned.
    return Spirometry.Fvc(
        value = value_ ?: throw Util.missingProperty("value_", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Spirometry.Fvc?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    intAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
