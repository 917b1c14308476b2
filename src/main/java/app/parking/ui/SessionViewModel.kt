/*
 * Turns one-shot user requests (load session, send receipts, stop parking, add a validation code,
 * load the user, update email) into repository calls and folds every result into one ViewState
 * through SessionDetailReducer. Each request is a MutableLiveData of Event that switchMap maps to
 * a repository LiveData. The mediator callback passes each emitted resource to the reducer, and
 * updateViewState stores and posts the new state. Receipts, stop parking and validation read the
 * session id from the last loaded session in viewState, so requestSession must have loaded one
 * first. Quotes are requested per call, and each quote source is detached once it succeeds or
 * fails.
 */
package app.parking.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.binding.ClockUtils
import app.config.AppSettings
import app.config.AppSettingsRepository
import app.config.ResourceConfig
import app.dialog.Event
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.quote.CalculationOption
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.QuoteRepository
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.session.SessionService
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.UserService
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.wallet.WalletRepository

/**
 * operatorLoginPreferenceUtil supplies the fallback location phrase and the single-zone check;
 * settingsRepo is public and is also read synchronously for feature flags.
 */
class SessionViewModel(
    private val sessionRepository: SessionRepository,
    private val userRepository: UserRepository,
    private val quoteRepository: QuoteRepository,
    private val walletRepository: WalletRepository,
    val settingsRepo: AppSettingsRepository,
    private val operatorLoginPreferenceUtil: ResourceConfig
) : ViewModel() {

    /**
     * The single output observed by the UI; every state passed to updateViewState is posted here.
     */
    val viewStateLiveData = MediatorLiveData<ViewState>()
    /**
     * Holds the latest state synchronously, because postValue delivers later. Every reduce call
     * reads this field rather than the LiveData value, so back-to-back updates build on each other
     * before any post is dispatched.
     */
    private var viewState = ViewState()
    private val reducer = SessionDetailReducer()

    /**
     * Request triggers are wrapped in Event so each payload is consumed once through
     * contentIfNotHandled. When a payload was already taken, the source function returns null, and
     * switchMap then drops the previous source without emitting.
     */
    private val sessionRequest = MutableLiveData<Event<Long>>()
    private val userLoadRequest = MutableLiveData<Event<Unit>>()
    private val receiptRequest = MutableLiveData<Event<Long>>()
    private val stopParkingRequest = MutableLiveData<Event<Long>>()
    private val validationRequest = MutableLiveData<Event<ValidationRequest>>()
    private val emailRequest = MutableLiveData<Event<String>>()
    /**
     * Fetched at construction, but only observed if the LorvoTor flag is on when init runs.
     */
    private var savedLorvoTorSessions = sessionRepository.getSavedSessions()

    /**
     * True while a quote is LOADING and false after SUCCESS or ERROR.
     */
    val quoteLoading = MutableLiveData<Boolean>()

    init {
        quoteLoading.postValue(false)

        // Only non-loading resources that carry data are reduced; loading emissions and results
        // with null data leave the state unchanged.
        viewStateLiveData.addSource(settingsRepo.observeSettings(true)) { resource: Resource<AppSettings> ->
            if (resource.status != Status.LOADING) {
                resource.data?.let {
                    updateViewState(
                        reducer.reduce(
                            viewState,
                            SessionDetailReducer.Actions.ActionAppSettingsLoaded(it)
                        )
                    )
                }
            }
        }

        // switchMap detaches the previous session source when a new id arrives, so a late result
        // for an older id no longer reaches the reducer.
        viewStateLiveData.addSource(
            Transformations.switchMap(sessionRequest) { loadSessionSource(it) }) { resource ->
            updateViewState(
                reducer.reduce(
                    viewState,
                    SessionDetailReducer.Actions.ActionLoadSession(resource)
                )
            )
        }

        viewStateLiveData.addSource(
            Transformations.switchMap(receiptRequest) { receiptsSource(it) }) { resource ->
            updateViewState(
                reducer.reduce(
                    viewState,
                    SessionDetailReducer.Actions.ActionReceiptRequest(resource)
                )
            )
        }


        viewStateLiveData.addSource(
            Transformations.switchMap(stopParkingRequest) { stopParkingSource(it) }) { resource ->
            updateViewState(
                reducer.reduce(
                    viewState,
                    SessionDetailReducer.Actions.ActionStopParkingRequest(resource)
                )
            )
        }

        viewStateLiveData.addSource(
            Transformations.switchMap(validationRequest) { addValidationCodeSource(it) }) { resource ->
            updateViewState(
                reducer.reduce(
                    viewState,
                    SessionDetailReducer.Actions.ActionAddValidationRequest(resource)
                )
            )
        }

        viewStateLiveData.addSource(
            Transformations.switchMap(userLoadRequest) { loadUserSource() }) { resource ->
            updateViewState(
                reducer.reduce(
                    viewState,
                    SessionDetailReducer.Actions.ActionLoadUserRequest(resource)
                )
            )
        }

        viewStateLiveData.addSource(
            Transformations.switchMap(emailRequest) { updateEmailSource(it) }) { resource ->
            updateViewState(
                reducer.reduce(
                    viewState,
                    SessionDetailReducer.Actions.ActionUpdateEmailRequest(resource)
                )
            )
            // Runs for every emission of the email source, including intermediate ones. Each run
            // sets a fresh Event on userLoadRequest, which makes switchMap start a new user load
            // so the state picks up the changed email.
            requestUserLoad()
        }

        // The flag is read once. Changing it later neither adds nor removes the saved-sessions
        // source.
        if (settingsRepo.getSettings().featureFlags.lorvoTorEnabled) {
            viewStateLiveData.addSource(savedLorvoTorSessions, { resource ->
                updateViewState(
                    reducer.reduce(
                        viewState,
                        SessionDetailReducer.Actions.ActionSavedLorvoTorSessionsRequest(resource)
                    )
                )
            })
        }
    }

    /**
     * Returns null when the event is missing or already handled, so no update request is sent
     * twice for the same Event.
     */
    private fun updateEmailSource(email: Event<String>?): LiveData<Resource<UserService.UserUpdates>>? {
        return email?.contentIfNotHandled?.let {
            userRepository.update(
                UserService.UserUpdates(
                    email = it
                )
            )
        }
    }

    private fun loadSessionSource(sessionId: Event<Long>?) =
        sessionId?.contentIfNotHandled?.let { sessionRepository.get(it) }

    private fun receiptsSource(sessionId: Event<Long>?) =
        sessionId?.contentIfNotHandled?.let { sessionRepository.sendReceipts(it) }

    // A missing or non-positive id yields an error resource instead of a request
    private fun stopParkingSource(sessionId: Event<Long>?): LiveData<Resource<SessionService.StopResponse>>? {
        // Reading contentIfNotHandled marks the event handled, so a second pass over the same
        // Event gets null and takes the error branch.
        val id = sessionId?.contentIfNotHandled
        return if (id != null && id > 0)
            sessionRepository.stopParking(id)
        else
            MutableLiveData<Resource<SessionService.StopResponse>>().apply {
                // The error resource is posted, so the reducer receives it as an ordinary ERROR
                // result through the same ActionStopParkingRequest path.
                postValue(Resource(Status.ERROR, null, null, Resource.Error(500)))
            }
    }

    private fun addValidationCodeSource(codePair: Event<ValidationRequest>?) =
        codePair?.contentIfNotHandled?.let {
            // Uses the session id captured when the code was submitted, not whatever session is
            // loaded when the request runs.
            quoteRepository.addValidationCodeToActiveSession(it.sessionId, it.validationCode)
        }

    private fun loadUserSource() = userRepository.load()

    /**
     * The quote always starts at the current time and uses the LorvoTor calculation option;
     * duration is in whole minutes as computed by requestQuoteForSession.
     */
    private fun requestQuote(
        zoneId: Long,
        spaceId: Long?,
        vehicleId: Long?,
        duration: Long
    ): LiveData<Resource<Quote>> = quoteRepository.requestQuote(
        ClockUtils.now(),
        duration,
        zoneId,
        vehicleId,
        spaceId,
        calculationOption = CalculationOption.LorvoTor
    )

    /**
     * The field is assigned before posting so the next reduce sees this state. Several posts
     * before the main thread runs are coalesced, so observers may see only the last one.
     */
    private fun updateViewState(newState: ViewState) {
        viewState = newState
        viewStateLiveData.postValue(newState)
    }

    /**
     * Does nothing when no session with an id has been loaded. postValue lets this be called off
     * the main thread.
     */
    fun submitValidationCode(validationCode: String) {
        viewState.sessionRequest?.peekContent?.data?.id?.let {
            validationRequest.postValue(
                Event(
                    ValidationRequest(
                        it,
                        validationCode
                    )
                )
            )
        }
    }

    fun reset() {
        // Routes through the reducer so only the quote-related part of the state is cleared.
        updateViewState(reducer.reduce(viewState, SessionDetailReducer.Actions.ActionClearQuote()))
    }

    /**
     * Returns the repository result directly; it does not pass through the view state.
     */
    fun deleteSavedLorvoTor(lorvoTorId: String) =
        sessionRepository.deleteSession(lorvoTorId)

    /**
     * A non-empty locationPhrase from the state wins over the operator config, and an empty string
     * counts as absent. The config phrase is fetched even when it ends up unused.
     */
    fun getLocationPhrase(context: Context): String {
        val phrase = operatorLoginPreferenceUtil.getLocationType(context)
        return if (!viewState.locationPhrase.isNullOrEmpty())
            viewState.locationPhrase!!
        else
            phrase
    }

    fun requestSession(sessionId: Long) {
        // setValue must run on the main thread. Each call makes switchMap replace the current
        // session source.
        sessionRequest.value = Event(sessionId)
    }

    fun requestUserLoad() {
        // The Event carries no payload; each call triggers a new load because loadUserSource
        // ignores the event.
        userLoadRequest.value = Event()
    }

    fun requestQuoteForSession(oldSession: Session) {
        // The purchased end time is used only when the flag is on and it lies after startTime;
        // otherwise the session's endTime is used.
        val endTime = (oldSession.initialPurchasedEndTime?.let { end ->
            if (settingsRepo.getSettings().featureFlags.lorvoTorUsePurchasedEndTime &&
                end.isAfter(oldSession.startTime)
            )
                return@let end
            return@let null
        }
            ?: oldSession.endTime)
        // The difference is in seconds despite the name.
        val minutes =
            endTime.toEpochSecond() - oldSession.startTime.toEpochSecond()
        // Integer division truncates to whole minutes, e.g. a start of 10:00:00 and an end of
        // 11:30:45 give 5445 s, which becomes 90 minutes.
        val duration = minutes / 60

        // Each call creates and attaches its own source. It is detached only on SUCCESS or ERROR,
        // so a source still loading stays attached alongside any newer one.
        val quoteLiveData = requestQuote(
            oldSession.zone.id,
            oldSession.space?.id,
            oldSession.vehicle?.id,
            duration
        )

        viewStateLiveData.addSource(quoteLiveData) { quoteResource ->
            updateViewState(when (quoteResource.status) {
                Status.LOADING -> {
                    quoteLoading.postValue(true)
                    reducer.reduce(viewState, SessionDetailReducer.Actions.ActionRequestQuote())
                }
                Status.SUCCESS -> {
                    quoteLoading.postValue(false)
                    // Detaching stops further emissions from this quote reaching the state.
                    viewStateLiveData.removeSource(quoteLiveData)
                    if (quoteResource.data != null) {
                        reducer.reduce(
                            viewState,
                            SessionDetailReducer.Actions.ActionQuoteLoaded(
                                quoteResource.data.run {
                                    // Zone details come from the old session, not the quote.
                                    // spaceOrLPN prefers the licence plate, then the space number,
                                    // then an empty string.
                                    SessionDetailReducer.Actions.QuoteInfo(
                                        id,
                                        oldSession.zone.id,
                                        oldSession.zone.name,
                                        oldSession.zone.number,
                                        oldSession.vehicle?.licensePlateNumber
                                            ?: oldSession.space?.number ?: "",
                                        oldSession.zone.settings.smsEnabled,
                                        oldSession.zone.settings.isCommercial,
                                        quoteResource.data.isWalletOnly
                                    )
                                }
                            )
                        )
                    } else {
                        // A successful response without a quote is reported as
                        // QUICK_PARK_UNAVAILABLE, distinct from a failed request.
                        reducer.reduce(
                            viewState,
                            SessionDetailReducer.Actions.ActionError(
                                SessionDetailReducer.Actions.ErrorInfo(
                                    ViewState.ErrorType.QUICK_PARK_UNAVAILABLE
                                )
                            )
                        )
                    }
                }
                Status.ERROR -> {
                    quoteLoading.postValue(false)
                    viewStateLiveData.removeSource(quoteLiveData)
                    // Failures carry the server message so the UI can show it as
                    // serverErrorMessage.
                    reducer.reduce(
                        viewState,
                        SessionDetailReducer.Actions.ActionError(
                            SessionDetailReducer.Actions.ErrorInfo(
                                ViewState.ErrorType.QUOTE_REQUEST,
                                quoteResource.message
                            )
                        )
                    )
                }
            })
        }
    }

    fun clearError() {
        // Setting ErrorType.NONE through the reducer is how a shown error is dismissed.
        updateViewState(
            reducer.reduce(
                viewState,
                SessionDetailReducer.Actions.ActionError(
                    SessionDetailReducer.Actions.ErrorInfo(
                        ViewState.ErrorType.NONE
                    )
                )
            )
        )
    }

    fun saveLorvoTorSession(session: SessionService.LorvoTorSessionBody) =
        sessionRepository.saveSession(session)

    fun requestReceipts() {
        viewState.sessionRequest?.peekContent?.data?.id?.let {
            // Uses setValue, so this must be called on the main thread; without a loaded session
            // id nothing is sent.
            receiptRequest.value = Event(it)
        }
    }

    fun refreshOperatorLogin(context: Context) {
        // isSingleZone is true whenever the operator config returns a single zone.
        updateViewState(
            reducer.reduce(
                viewState,
                SessionDetailReducer.Actions.ActionDefault(
                    SessionDetailReducer.AppInfo(
                        operatorLoginPreferenceUtil.getSingleZone() != null
                    )
                )
            )
        )
    }

    fun requestStopParking() {
        // With no loaded session nothing is requested. An id of zero or less still goes through
        // and comes back from stopParkingSource as an error.
        val sessionId = viewState.sessionRequest?.peekContent?.data?.id
        sessionId?.let {
            stopParkingRequest.value = Event(it)
        }
    }

    fun requestEmailUpdate(email: String) {
        emailRequest.value = Event(email)
    }

    /**
     * Pairs the session id with the code so the source function gets both in one Event.
     */
    data class ValidationRequest(val sessionId: Long, val validationCode: String)

    /**
     * Immutable snapshot of the screen. Each update replaces it with the reducer's result. Request
     * results stay wrapped in Event so the UI consumes each once, while peekContent lets the view
     * model read the loaded session id again.
     */
    data class ViewState(
        val sessionRequest: Event<Resource<Session>>? = null,
        val userRequest: Event<Resource<User>>? = null,
        val receiptRequest: Event<Resource<Any>>? = null,
        val extensionRequest: Event<Resource<Wallet>>? = null,
        val stopParkingRequest: Event<Resource<SessionService.StopResponse>>? = null,
        val addValidationRequest: Event<Resource<Session>>? = null,
        val updateEmailRequest: Event<Resource<UserService.UserUpdates>>? = null,
        val savedLorvoTorSessionsRequest: Event<Resource<List<SessionService.QPSavedSessionResponse>>>? = null,
        val resourcesEnabled: Boolean? = null,
        val isSingleZone: Boolean = false,
        val inAppLinksEnabled: Boolean = false,
        val locationPhrase: String? = null,
        val quoteId: Long? = null,
        val zoneId: Long? = null,
        val zoneName: String? = null,
        val zoneNumber: String? = null,
        val spaceOrLPN: String? = null,
        val smsEnabled: Boolean? = false,
        val isCommercialZone: Boolean? = false,
        val isWalletOnly: Boolean? = false,
        val errorType: ErrorType = ErrorType.NONE,
        val serverErrorMessage: String? = null,
        val supportEmail: String? = null
    ) {
        /**
         * NONE means no error is shown; clearError sets it.
         */
        enum class ErrorType {
            QUOTE_REQUEST, QUICK_PARK_UNAVAILABLE, NONE
        }
    }
}
