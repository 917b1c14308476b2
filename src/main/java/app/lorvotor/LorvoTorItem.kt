package app.lorvotor

import app.lorvotor.SessionEvents.SessionEvent
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionService.QPSavedSessionResponse
import io.reactivex.subjects.PublishSubject
import org.threeten.bp.OffsetDateTime

/**
 * One section of the session carousels: [status] is the SessionListAdapter mode its rows take
 * (1 no sessions, 2 active sessions, 3 quick park, 4 loading, 6 information tile, 7 saved quick
 * park), with the sessions or saved sessions it lists and the subjects its rows talk through.
 */
data class LorvoTorItem(
    val status: Int?,
    val title: String?,
    val sessions: List<Session>? = null,
    val savedSessions: List<QPSavedSessionResponse>? = null,
    val viewModel: ActiveSessionViewModel? = null,
    val clickSubject: PublishSubject<SessionEvent>? = null,
    val timeSubject: PublishSubject<OffsetDateTime>? = null,
    val savedStatusSubject: PublishSubject<Boolean>? = null
)
