package lorlavo

import org.threeten.bp.OffsetDateTime

/**
 * A block's start_time/end_time, an ISO-8601 date-time with offset, as epoch seconds.
 */
fun String.parseSeconds(): Long {
    return OffsetDateTime.parse(this).toEpochSecond()
}

/**
 * A block's start_time/end_time as whole epoch minutes.
 */
fun String.parseMinutes(): Long {
    // Integer division truncates toward zero, so 119 seconds gives minute 1.
    return parseSeconds() / 60
}
