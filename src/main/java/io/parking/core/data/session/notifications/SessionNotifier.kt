package io.parking.core.data.session.notifications

import io.parking.core.data.session.Session

/**
 * What SessionRepository tells about the sessions it starts, extends and stops, so that their
 * expiry notifications follow; SessionNotificationScheduler keeps them on the device.
 */
interface SessionNotifier {

    /** A session was started or extended: [session] is the server's copy with its end time. */
    fun schedule(session: Session)

    /** The session with [sessionId] was stopped. */
    fun cancel(sessionId: Long)
}
