/*
 * Turns each incoming action into a new copy of the active-session view state, so the caller keeps
 * one immutable state and replaces it with every result of reduce. Most action types hand their
 * payload to Holder, and reduce reads it back through value after choosing a branch by the
 * action's type. A loading action and a loaded action for the same list share one branch and
 * differ only in the loading flag they set. The quick-session list is derived from the full
 * session list by grouping sessions that share zone, vehicle and duration, then keeping one
 * session from each group that repeats.
 */
package app.lorvotor

import app.base.Holder
import app.config.AppSettings
import app.lorvotor.ActiveSessionViewModel.ViewState as ActiveSessionState
import app.session.ui.sortByEndTime
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionService
import io.parking.core.data.zone.Zone

class ActiveSessionReducer {

    /**
     * The payload-free actions pass null to Holder whatever data they are given, so their branches
     * act on the action's type alone.
     */
    companion object Actions {
        data class ActionLorvoTorLoading(val sessions: List<Session>?) : Holder<List<Session?>?>(sessions)
        data class ActionLorvoTorLoaded(val sessions: List<Session>?) : Holder<List<Session?>?>(sessions)
        data class ActionSavedLorvoTorLoading(val data: Any? = null) : Holder<Any?>(null)
        data class ActionSavedLorvoTorLoaded(val savedLorvoTor: List<SessionService.QPSavedSessionResponse>?) : Holder<List<SessionService.QPSavedSessionResponse>?>(savedLorvoTor)
        data class ActionSavedLorvoTorError(val data: Any? = null) : Holder<Any?>(null)
        data class ActionSessionsLoading(val sessions: List<Session>?) : Holder<List<Session?>?>(sessions)
        data class ActionSessionsLoaded(val sessions: List<Session>?) : Holder<List<Session?>?>(sessions)
        data class ActionSingleZoneLoaded(val zone: Zone?) : Holder<Zone?>(zone)
        data class ActionClearZone(val data: Any? = null) : Holder<Any?>(null)
        data class ActionQuoteLoaded(val quoteRequest: QuoteInfo) : Holder<QuoteInfo>(quoteRequest)
        data class ActionRequestQuote(val data: Any? = null) : Holder<Any?>(null)
        data class ActionClearQuote(val data: Any? = null) : Holder<Any?>(null)
        data class ActionError(val errorType: ErrorInfo?) : Holder<ErrorInfo?>(errorType)
        data class ActionAppSettingsLoaded(val appSettings: AppSettings) : Holder<AppSettings>(appSettings)

        /**
         * The ActionQuoteLoaded branch copies each field one-to-one into the state field of the
         * same name.
         */
        data class QuoteInfo(
            val quoteId: Long,
            val zoneId: Long,
            val zoneName: String,
            val zoneNumber: String,
            val spaceOrLPN: String,
            val smsEnabled: Boolean,
            val isCommercialZone: Boolean,
            val isWalletOnly: Boolean,
        )

        /**
         * serverMessage defaults to null, so reducing an error without a message also clears any
         * earlier server message.
         */
        data class ErrorInfo(val type: ActiveSessionState.ErrorType, val serverMessage: String? = null)
    }

    // Zone, vehicle and duration identify sessions that were parked the same way
    private fun groupKey(session: Session): String {

        // The last part is the duration in epoch seconds: a session in zone 7 with vehicle 3 from
        // 10:00 to 11:30 gives the key "7,3,5400".
        return session.zone.id.toString() + "," +
            session.vehicle?.id + "," + (session.endTime.toEpochSecond() - session.startTime.toEpochSecond())
    }

    /**
     * Returns one representative for each group of two or more sessions. Groups keep the order in
     * which their first session appeared, because LinkedHashMap preserves insertion order, and
     * sessions without a vehicle are dropped before grouping.
     */
    private fun findRepeatSessions(allSessions: List<Session>): List<Session?> {
        val groups = LinkedHashMap<String?, MutableList<Session>>()
        val lorvoTorSessions =
            allSessions.filter { session -> session.vehicle != null }

        // Group similar sessions
        for (session in lorvoTorSessions) {
            val key: String = groupKey(session)
            if (!groups.containsKey(key)) {
                groups[key] = ArrayList()
            }
            groups[key]?.add(session)
        }

        // Keep the first session of each group with more than one session
        val mRepeatSessionsList = groups.values.filter { group -> group.size > 1 }
        val mSessionList = ArrayList<Session?>(groups.values.size)
        for (i in mRepeatSessionsList.indices) {
            // Index 0 is the earliest session of that group in input order.
            mSessionList.add(mRepeatSessionsList[i][0])
        }
        return mSessionList
    }


    /**
     * Returns the given state unchanged for action types it does not handle and for the null
     * payloads it checks. Otherwise it returns a copy with only the affected fields changed.
     */
    fun reduce(state: ActiveSessionState, action: Holder<*>): ActiveSessionState {

        when (action) {
            is Actions.ActionSessionsLoading, is Actions.ActionSessionsLoaded -> {

                if (action.value == null) {
                    return state;
                } else {
                    // activeSessionsLoading is true only for the Loading variant, so a Loaded
                    // action switches the flag off.
                    return state.copy(
                        activeSessions = (action.value as List<Session>).sortByEndTime,
                        activeSessionsLoading = action is Actions.ActionSessionsLoading);
                }
            }

            is Actions.ActionLorvoTorLoading, is Actions.ActionLorvoTorLoaded -> {
                if (action.value == null) {
                    return state;
                } else {
                    val sessions = (action.value as List<Session>);
                    // allSessions keeps the raw list and quickSessions is rebuilt from it. For
                    // example, three sessions with the same zone, vehicle and duration plus one
                    // unique session give one quick session.
                    return state.copy(allSessions = sessions,
                        quickSessions = findRepeatSessions(sessions).filterNotNull(),
                        quickSessionsLoading = action is Actions.ActionLorvoTorLoading);
                }
            }

            is Actions.ActionSavedLorvoTorLoading -> {
                // This only raises the flag; the saved list keeps its old contents until a loaded
                // or error action arrives.
                return state.copy(savedLorvoTorSessionsLoading = true);

            }

            is Actions.ActionSavedLorvoTorLoaded -> {
                // A null list returns early and leaves savedLorvoTorSessionsLoading as it was.
                if (action.value == null)
                    return state;
                return state.copy(
                    savedLorvoTorSessions = (action.value as List<SessionService.QPSavedSessionResponse>),
                    savedLorvoTorSessionsLoading = false);
            }

            is Actions.ActionSavedLorvoTorError -> {
                // An error replaces the saved list with an empty one instead of keeping the old
                // list, and ends loading.
                return state.copy(
                    savedLorvoTorSessions = ArrayList<SessionService.QPSavedSessionResponse>(),
                    savedLorvoTorSessionsLoading = false);

            }

            is Actions.ActionQuoteLoaded -> {
                val quote = action.value
                // Only the quote fields change; zone and the loading flags stay as they were.
                return state.copy(
                    quoteId = quote?.quoteId,
                    zoneId = quote?.zoneId,
                    zoneName = quote?.zoneName,
                    zoneNumber = quote?.zoneNumber,
                    spaceOrLPN = quote?.spaceOrLPN,
                    smsEnabled = quote?.smsEnabled,
                    isCommercialZone = quote?.isCommercialZone,
                    isWalletOnly = quote?.isWalletOnly,
                )
            }

            is Actions.ActionSingleZoneLoaded -> {
                // A null zone is reported as SINGLE_ZONE_CLOSED and leaves any earlier zone in
                // place.
                return if ((action.zone == null)) {
                    state.copy(errorType = ActiveSessionState.ErrorType.SINGLE_ZONE_CLOSED)
                }
                else {
                    state.copy(zone = action.zone)
                }

            }

            is Actions.ActionClearZone -> {
                return state.copy(zone = null)
            }
            is Actions.ActionRequestQuote -> {

                // This clears the quote identity and location but keeps smsEnabled,
                // isCommercialZone and isWalletOnly from the last quote.
                return state.copy(quoteId = null, zoneId = null, zoneName = null,
                    zoneNumber = null, spaceOrLPN = null)
            }
            is Actions.ActionClearQuote -> {
                // This is the same reset as ActionRequestQuote, so the three quote flags also
                // survive it.
                return state.copy(quoteId = null, zoneId = null, zoneName = null,
                    zoneNumber = null, spaceOrLPN = null)
           }

            is Actions.ActionError -> {
                // Precondition: the action must carry an ErrorInfo, because a null payload makes
                // this cast throw.
                val error = action.value as Actions.ErrorInfo
                return state.copy(
                    errorType = error.type,
                    serverErrorMessage = error.serverMessage
                )
            }

            is Actions.ActionAppSettingsLoaded -> {
                return if (action.value == null) {
                    state
                } else {
                    state.copy(appSettings = action.value)
                }
            }

        }

        // Only action types without a branch above reach this line, since every branch returns.
        return state
    }
}
