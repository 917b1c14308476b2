/*
 * Converts OffsetDateTime values to and from ISO offset date-time strings; a null passes through
 * unchanged in both directions.
 */
package io.parking.core.data.db

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

object DateTypeConverter {

    private val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    @JvmStatic
    fun fromOffsetDateTime(time: OffsetDateTime?): String? = time?.format(formatter)

    @JvmStatic
    fun toOffsetDateTime(s: String?): OffsetDateTime? = s?.let { formatter.parse(it, OffsetDateTime::from) }
}
