/*
 * Lets Gson read and write a Point as a JSON array through a shared, stateless ArrayHelper that
 * wraps each body in beginArray and endArray.
 */
package app.place.dto

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.mapbox.geojson.Point

// Points are stored as [longitude, latitude] arrays.
class PointTypeAdapter : TypeAdapter<Point>() {
	/**
	 * Arguments evaluate left to right, so the first number becomes longitude; a count other than
	 * two fails in nextDouble or endArray.
	 */
	override fun read(reader: JsonReader): Point =
		arrayHelper.readArray(reader) { Point.fromLngLat(reader.nextDouble(), reader.nextDouble()) }

	override fun write(writer: JsonWriter, point: Point?) {
		// A null point throws IllegalStateException instead of writing JSON null.
		checkNotNull(point)
		arrayHelper.writeArray(writer) {
			writer.value(point.longitude())
			writer.value(point.latitude())
		}
	}

	private class ArrayHelper {
		fun <T> readArray(jsonReader: JsonReader, reader: (JsonReader) -> T): T {
			jsonReader.beginArray()
			val res = reader(jsonReader)
			jsonReader.endArray()
			return res
		}

		fun writeArray(jsonWriter: JsonWriter, writer: (JsonWriter) -> Unit) {
			jsonWriter.beginArray()
			writer(jsonWriter)
			jsonWriter.endArray()
		}
	}

	private companion object {
		val arrayHelper: ArrayHelper = ArrayHelper()
	}
}
