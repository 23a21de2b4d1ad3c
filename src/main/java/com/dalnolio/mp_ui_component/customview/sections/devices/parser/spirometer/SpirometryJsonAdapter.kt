/*
 * Converts between Spirometry and a JSON object with "FVC" and "FEV1" keys, handing each nested
 * object to the Moshi adapter for its own type. fromJson walks the keys once, in any order, and
 * skips names it does not know. It throws when either key is absent or null. toJson always writes
 * both keys, "FVC" first.
 */
package com.dalnolio.mp_ui_component.customview.sections.devices.parser.spirometer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SpirometryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Spirometry>() {
  /**
   * The position in this list is what selectName returns: 0 for "FVC", 1 for "FEV1", and -1 for
   * any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("FVC", "FEV1")

  private val fvcAdapter: JsonAdapter<Spirometry.Fvc> = moshi.adapter<Spirometry.Fvc>(Spirometry.Fvc::class.java, emptySet(), "fvc")

  private val fev1Adapter: JsonAdapter<Spirometry.Fev1> = moshi.adapter<Spirometry.Fev1>(Spirometry.Fev1::class.java, emptySet(), "fev1")

  override fun toString(): String {
    val result = StringBuilder(32)
    result.append("GeneratedJsonAdapter(").append("Spirometry").append(')')
    return result.toString()
  }

  override fun fromJson(reader: JsonReader): Spirometry? {
    var fvc: Spirometry.Fvc? = null
    var fev1: Spirometry.Fev1? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key matches again, so its later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          fvc = fvcAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fvc", "FVC",
              reader)
        }
        1 -> {
          fev1 = fev1Adapter.fromJson(reader) ?: throw Util.unexpectedNull("fev1", "FEV1",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader positioned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both readings must have been seen by this point; for example, {"FVC":{"value":400}} alone
    // throws here for fev1.
    return Spirometry(
        fvc = fvc ?: throw Util.missingProperty("fvc", "FVC", reader),
        fev1 = fev1 ?: throw Util.missingProperty("fev1", "FEV1", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Spirometry?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("FVC")
    fvcAdapter.toJson(writer, value.fvc)
    writer.name("FEV1")
    fev1Adapter.toJson(writer, value.fev1)
    writer.endObject()
  }
}
