/*
 * Folds actions into new immutable view states for the session detail screen. Callers pass the
 * current state and a Holder-based action to reduce, which matches on the action's class and
 * returns a copy with only the related fields changed. Most request results are wrapped in Event
 * before they are stored. Nearly every branch returns the state unchanged when the action's
 * payload is null, and any unknown action falls through to the else branch unchanged.
 */
package app.parking.ui

import app.base.Holder
import app.config.AppSettings
import app.dialog.Event
import app.parking.ui.SessionViewModel.ViewState as SessionDetailState
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionService
import io.parking.core.data.user.User
import io.parking.core.data.user.UserService

class SessionDetailReducer {

    /**
     * Wraps one flag, read back through value. ActionDefault copies that flag into
     * inAppLinksEnabled.
     */
    data class AppInfo(private val isSingleZone: Boolean = false) {
        val value : Boolean
            get() = isSingleZone
    }

    /**
     * Each action passes its payload to Holder, and reduce reads it back as action.value.
     * ActionRequestQuote and ActionClearQuote always pass null, whatever data holds, so only their
     * type matters.
     */
    companion object Actions {
        data class ActionDefault(private val appInfo: AppInfo) : Holder<AppInfo>(appInfo)
        data class ActionLoadSession(private val resource: Resource<Session>?) : Holder<Resource<Session>?>(resource)
        data class ActionReceiptRequest(private val resource: Resource<Any>?) : Holder<Resource<Any>?>(resource)
        data class ActionAddValidationRequest(private val resource: Resource<Session>?) : Holder<Resource<Session>?>(resource)
        data class ActionSavedLorvoTorSessionsRequest(private val savedLorvoTor: Resource<List<SessionService.QPSavedSessionResponse>>?) : Holder<Resource<List<SessionService.QPSavedSessionResponse>>?>(savedLorvoTor)
        data class ActionStopParkingRequest(private val resource: Resource<SessionService.StopResponse>?) : Holder<Resource<SessionService.StopResponse>?>(resource)
        data class ActionLoadUserRequest(private val resource: Resource<User>?) : Holder<Resource<User>?>(resource)
        data class ActionUpdateEmailRequest(private val resource: Resource<UserService.UserUpdates>?) : Holder<Resource<UserService.UserUpdates>?>(resource)
        data class ActionError(private val errorType: ErrorInfo?) : Holder<ErrorInfo?>(errorType)
        data class ActionAppSettingsLoaded(private val appSettings: AppSettings) : Holder<AppSettings>(appSettings)
        data class ActionQuoteLoaded(private val quoteRequest: QuoteInfo) : Holder<QuoteInfo>(quoteRequest)
        data class ActionRequestQuote(val data: Any? = null) : Holder<Any?>(null)
        data class ActionClearQuote(val data: Any? = null) : Holder<Any?>(null)

        /**
         * ActionQuoteLoaded copies each field one-for-one into the matching state field.
         */
        data class QuoteInfo(
                val quoteId: Long,
                val zoneId: Long,
                val zoneName: String,
                val zoneNumber: String,
                val spaceOrLPN: String,
                val smsEnabled: Boolean,
                val isCommercialZone: Boolean,
                val isWalletOnly: Boolean)

        /**
         * errorMessage defaults to null. ActionError stores it as serverErrorMessage, so an error
         * without a message clears any earlier server message.
         */
        data class ErrorInfo(val errorType: SessionDetailState.ErrorType,
                        val errorMessage: String? = null)
    }

    /**
     * Makes no changes in place and has no side effects, so the same state and action always give
     * the same result.
     */
    fun reduce(state: SessionDetailState, action: Holder<*>): SessionDetailState = when (action) {
        is Actions.ActionDefault -> action.value?.let{ state.copy(inAppLinksEnabled = it.value) } ?: state
        is Actions.ActionLoadSession -> action.value?.let{ state.copy(sessionRequest = Event(it)) } ?: state
        is Actions.ActionReceiptRequest -> action.value?.let{ state.copy(receiptRequest = Event(it)) } ?: state
        is Actions.ActionSavedLorvoTorSessionsRequest -> action.value?.let{ state.copy(savedLorvoTorSessionsRequest = Event(it)) } ?: state
        is Actions.ActionStopParkingRequest -> action.value?.let{
                // A stop response with data replaces the loaded session with a SUCCESS resource
                // built from the returned session. A response without data sets sessionRequest to
                // null, which clears the old session. stopParkingRequest gets the full response in
                // both cases.
                state.copy(
                    sessionRequest = it.data?.let { d -> Event(Resource(Status.SUCCESS, d.session)) },
                    stopParkingRequest = Event(it)
                )
        } ?: state
        is Actions.ActionLoadUserRequest -> action.value?.let{ state.copy(userRequest = Event(it)) } ?: state

        is Actions.ActionAddValidationRequest -> action.value?.let {
            val ns = state.copy(sessionRequest = Event(it), addValidationRequest = Event(it))

            // Only a successful validation also replaces the displayed session. For any other
            // status, such as an error, only addValidationRequest changes, so the session loaded
            // before stays on screen.
            if (it.status == Status.SUCCESS)
                state.copy(sessionRequest = Event(it), addValidationRequest = Event(it))
            else
                state.copy(addValidationRequest = Event(it))
        } ?: state
        is Actions.ActionUpdateEmailRequest -> action.value?.let{ state.copy(updateEmailRequest = Event(it)) } ?: state
        is Actions.ActionError -> action.let{
            // The error type and message replace the earlier values together. They are not merged
            // with them.
            action.value!!.let{ error->
                state.copy(errorType = error.errorType, serverErrorMessage = error.errorMessage)
            }
        }
        is Actions.ActionAppSettingsLoaded -> state.copy(supportEmail = action.value?.locationPhrase)
        is Actions.ActionQuoteLoaded -> action.value.let { quoteRequest ->
            state.copy(quoteId = quoteRequest?.quoteId,
                    zoneId = quoteRequest?.zoneId,
                    zoneName = quoteRequest?.zoneName,
                    zoneNumber = quoteRequest?.zoneNumber,
                    spaceOrLPN = quoteRequest?.spaceOrLPN,
                    smsEnabled = quoteRequest?.smsEnabled,
                    isCommercialZone = quoteRequest?.isCommercialZone,
                    isWalletOnly = quoteRequest?.isWalletOnly
            )
        }
        is Actions.ActionRequestQuote,
        is Actions.ActionClearQuote -> state.copy(
            quoteId = null,
            zoneId = null,
            zoneName = null,
            zoneNumber = null,
            spaceOrLPN = null)
        else -> state
    }
}
