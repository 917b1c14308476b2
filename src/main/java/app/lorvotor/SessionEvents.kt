package app.lorvotor

/**
 * What the session cards report to the active-sessions page through its click subject.
 */
object SessionEvents {

    /**
     * [data] depends on the action: the session id for ADD_TIME, SESSION_DETAIL_REQ and
     * SESSION_EXPIRED, the Session for SAVE_QUICK_PARK, the saved entry (QPSavedSessionResponse)
     * for QUICK_PARK, the saved entry's id for DELETE_QUICK_PARK, nothing for the others.
     */
    data class SessionEvent(val action: Action, val data: Any?) {

        /**
         * The action decides how [data] is read: an id, a Session, a saved entry, or nothing, as
         * listed above.
         */
        enum class Action {
            ADD_TIME,
            DELETE_QUICK_PARK,
            QUICK_PARK,
            REMOVE_INFORMATION_TILE,
            SAVE_QUICK_PARK,
            SESSION_DETAIL_REQ,
            SESSION_EXPIRED,
            VIEW_PARKING_HISTORY
        }
    }
}
