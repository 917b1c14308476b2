package io.parking.core.data.session

import androidx.lifecycle.LiveData
import io.parking.core.data.BaseDao
import org.threeten.bp.OffsetDateTime
import io.reactivex.Observable

/**
 * Data access object for the [Session] entity
 */
abstract class SessionDao : BaseDao<Session> {
    /**
     * All stored sessions, expired ones included.
     */
    abstract fun getSessions(): LiveData<List<Session>>

    /**
     * time is the reference instant used to decide which sessions count as active, and it is fixed
     * when the call is made.
     */
    abstract fun getActiveSessions(time: OffsetDateTime): LiveData<List<Session>>

    /**
     * Same query as getActiveSessions, returned as an Observable rather than LiveData.
     */
    abstract fun getActiveSessionsFlowable(time: OffsetDateTime): Observable<List<Session>>

    abstract fun getExpiredSessions(): LiveData<List<Session>>

    /**
     * Emits null when no session has this id.
     */
    abstract fun getSession(id: Long): LiveData<Session>

    abstract fun deleteSessions()

    abstract fun deleteById(id: Long)

    abstract fun save(session: Session)
}
