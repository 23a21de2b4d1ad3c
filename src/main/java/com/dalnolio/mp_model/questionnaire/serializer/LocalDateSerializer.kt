/*
 * Once both classes are registered for the type, Jackson calls serialize when writing a LocalDate
 * and the nested Deserializer when reading one; the shared ISO_LOCAL_DATE format keeps the two
 * sides symmetric.
 */
package com.dalnolio.mp_model.questionnaire.serializer

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.fasterxml.jackson.databind.ser.std.StdSerializer
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Writes a LocalDate as an ISO date string (yyyy-MM-dd); Deserializer reads it back.
 */
class LocalDateSerializer : StdSerializer<LocalDate>(LocalDate::class.java) {

    override fun serialize(value: LocalDate, gen: JsonGenerator, provider: SerializerProvider) {
        gen.writeString(value.format(DateTimeFormatter.ISO_LOCAL_DATE))
    }

    class Deserializer : StdDeserializer<LocalDate>(LocalDate::class.java) {

        /**
         * A value not in yyyy-MM-dd form, such as a month without its leading zero, makes parse
         * throw and fails the whole read.
         */
        override fun deserialize(p: JsonParser, ctxt: DeserializationContext): LocalDate =
            LocalDate.parse(p.valueAsString, DateTimeFormatter.ISO_LOCAL_DATE)
    }
}
