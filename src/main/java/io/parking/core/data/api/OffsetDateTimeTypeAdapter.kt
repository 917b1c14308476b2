/*
 * Writes and reads one JSON string per value with the same ISO offset formatter, so written text
 * parses back to an equal date-time with the same offset.
 */
package io.parking.core.data.api

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Reads and writes [OffsetDateTime] as ISO-8601 text ("2024-05-01T10:15:30Z"); JSON null stays null.
 */
class OffsetDateTimeTypeAdapter : TypeAdapter<OffsetDateTime>() {

    override fun write(out: JsonWriter, value: OffsetDateTime?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value))
        }
    }

    override fun read(reader: JsonReader): OffsetDateTime? {
        // The null token must be consumed with nextNull so the reader moves past it.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Text without a zone offset makes parse throw DateTimeParseException.
        return OffsetDateTime.parse(reader.nextString(), DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }
}
