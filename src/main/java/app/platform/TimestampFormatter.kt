/*
 * Holds a time source and one shared English date pattern with a numeric zone offset.
 */
package app.platform

import java.text.SimpleDateFormat
import java.util.Locale

class TimestampFormatter(
    private val timeProvider: TimeProvider
) : TimeFormatter {
    private companion object {
        val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    }
}
