/*
 * Carries one parking session's id, end time, time zone, zone number and warning timing for its
 * notifications.
 */
package io.parking.core.data.session.notifications

import org.threeten.bp.OffsetDateTime

data class SessionNotification(
    val id: Long,
    val sessionEndTime: OffsetDateTime,
    val timeZone: String,
    val warningTimeInMillis: Long,
    val warningThresholdMinutes: Long? = null,
    val zoneNumber: String
)
