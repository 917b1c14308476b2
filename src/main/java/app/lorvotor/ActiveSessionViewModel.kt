/*
 * Collects several repository LiveData streams (active sessions, all sessions, saved sessions, a
 * single zone and per-request quotes) into one MediatorLiveData of ViewState for the screen. Each
 * emission is passed, together with the last stored state, to ActiveSessionReducer, and the result
 * is stored and posted through setState. currentState is the shared state that every callback
 * reads and replaces, so each reduce builds on the previous one. App settings are fetched at
 * construction; callers then use observeSources and observeZone to attach the other streams, and a
 * saved-session tap attaches a temporary quote stream.
 */
package app.lorvotor

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.binding.ClockUtils
import app.binding.DispatcherProvider
import app.config.AppSettings
import app.config.AppSettingsRepository
import app.config.ResourceConfig
import app.lorvotor.ActiveSessionReducer.Actions.ActionAppSettingsLoaded
import app.lorvotor.ActiveSessionReducer.Actions.ActionClearQuote
import app.lorvotor.ActiveSessionReducer.Actions.ActionClearZone
import app.lorvotor.ActiveSessionReducer.Actions.ActionError
import app.lorvotor.ActiveSessionReducer.Actions.ActionLorvoTorLoaded
import app.lorvotor.ActiveSessionReducer.Actions.ActionLorvoTorLoading
import app.lorvotor.ActiveSessionReducer.Actions.ActionQuoteLoaded
import app.lorvotor.ActiveSessionReducer.Actions.ActionRequestQuote
import app.lorvotor.ActiveSessionReducer.Actions.ActionSavedLorvoTorError
import app.lorvotor.ActiveSessionReducer.Actions.ActionSavedLorvoTorLoaded
import app.lorvotor.ActiveSessionReducer.Actions.ActionSavedLorvoTorLoading
import app.lorvotor.ActiveSessionReducer.Actions.ActionSessionsLoaded
import app.lorvotor.ActiveSessionReducer.Actions.ActionSessionsLoading
import app.lorvotor.ActiveSessionReducer.Actions.ActionSingleZoneLoaded
import app.lorvotor.ActiveSessionReducer.Actions.ErrorInfo
import app.lorvotor.ActiveSessionReducer.Actions.QuoteInfo
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.quote.CalculationOption
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.QuoteRepository
import io.parking.core.data.quote.isWalletOnly
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.session.SessionService.DeleteSavedQPResponse
import io.parking.core.data.session.SessionService.QPSavedSessionResponse
import io.parking.core.data.session.SessionService.LorvoTorSessionBody
import io.parking.core.data.zone.Zone
import io.parking.core.data.zone.ZoneRepository
import io.reactivex.Flowable
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Repositories provide the LiveData sources and remote calls, ResourceConfig supplies the
 * single-zone id and location type, and DispatcherProvider supplies the io and main dispatchers
 * used for the settings fetch.
 */
class ActiveSessionViewModel constructor(
    private val sessionRepo: SessionRepository,
    private val quoteRepository: QuoteRepository,
    private val preferences: ResourceConfig,
    zoneRepository: ZoneRepository,
    private val settingsRepo: AppSettingsRepository,
    private val coroutineContextProvider: DispatcherProvider,
    private val application: Application
) : ViewModel() {

    private val viewStateLiveData = MediatorLiveData<ViewState>()
    /**
     * Starts from the settings the repository already holds, so appSettings is usable before the
     * fetch in addAppSettingsSource replaces it.
     */
    private var currentState = ViewState(appSettings = settingsRepo.getSettings())
    private val activeSessionsLiveData: LiveData<Resource<List<Session>>>
    private val allSessionsLiveData: LiveData<Resource<List<Session>>>
    /**
     * This is a var because refreshSavedSessions swaps in a new LiveData, and observeSources must
     * remove the old instance before that happens.
     */
    private var savedSessionsLiveData: LiveData<Resource<List<QPSavedSessionResponse>>>

    private val reducer = ActiveSessionReducer()

    /**
     * With no configured single zone, zoneId falls back to 0 and hasZoneId is false. zoneLiveData
     * is still requested for id 0, so callers check hasZoneId() before relying on the zone.
     */
    private val zoneId: Long = preferences.getSingleZone() ?: 0
    private val hasZoneId: Boolean = preferences.getSingleZone() != null
    private val zoneLiveData = zoneRepository.getZoneById(zoneId)

    fun hasZoneId() = hasZoneId

    init {
        activeSessionsLiveData = sessionRepo.getActiveSessionsAsLiveData()
        allSessionsLiveData = sessionRepo.all
        savedSessionsLiveData = sessionRepo.getSavedSessions()
        addAppSettingsSource()
    }

    /**
     * currentState is updated at once so the next reduce sees it, but postValue delivers later on
     * the main thread. If several posts happen before delivery, LiveData dispatches only the last
     * one, and viewStateLiveData.value can lag currentState.
     */
    private fun setState(state: ViewState) {
        currentState = state
        viewStateLiveData.postValue(currentState)
    }

    /**
     * Fetches on the io dispatcher, then reduces in a coroutine on the main dispatcher. This keeps
     * reads and writes of currentState on the same thread as the MediatorLiveData callbacks.
     */
    private fun addAppSettingsSource() = viewModelScope.launch(coroutineContextProvider.io) {
        val settings = settingsRepo.fetchSettings()
        viewModelScope.launch(coroutineContextProvider.main) {
            setState(
                reducer.reduce(
                    currentState,
                    ActionAppSettingsLoaded(settings)
                )
            )
        }
    }

    fun getViewStateLiveData(): MediatorLiveData<ViewState> {
        return viewStateLiveData
    }

    /**
     * A null duration becomes 0L. Each call attaches a fresh quote source that stays attached
     * through LOADING and is removed on the first SUCCESS or ERROR, so a finished quote stops
     * driving the state.
     */
    fun onSavedSessionSelected(savedSession: QPSavedSessionResponse) {
        val zoneId = savedSession.zone.id
        val spaceId = savedSession.space?.id
        val vehicleId = savedSession.vehicle?.id
        val duration = savedSession.duration ?: 0L
        val quoteLiveData = requestQuote(zoneId, spaceId, vehicleId, duration)
        viewStateLiveData.addSource(quoteLiveData) { response ->
            setState(
                when (response.status) {
                    Status.LOADING -> reducer.reduce(
                        currentState,
                        ActionRequestQuote()
                    )
                    Status.SUCCESS -> {
                        viewStateLiveData.removeSource(quoteLiveData)
                        // The label prefers the vehicle plate, then the space number, then an
                        // empty string. A SUCCESS with null data is reduced as
                        // QUICK_PARK_UNAVAILABLE instead of a quote.
                        response.data?.let { quote ->
                            reducer.reduce(
                                currentState,
                                ActionQuoteLoaded(
                                    QuoteInfo(
                                        quoteId = quote.id,
                                        zoneId = savedSession.zone.id,
                                        zoneName = savedSession.zone.name,
                                        zoneNumber = savedSession.zone.number,
                                        spaceOrLPN = savedSession.vehicle?.licensePlateNumber ?: savedSession.space?.number ?: "",
                                        smsEnabled = savedSession.zone.settings.smsEnabled,
                                        isCommercialZone = savedSession.zone.settings.isCommercial,
                                        isWalletOnly = quote.isWalletOnly
                                    )
                                )
                            )
                        }
                            ?: reducer.reduce(
                                currentState,
                                ActionError(
                                    ErrorInfo(
                                        type = ViewState.ErrorType.QUICK_PARK_UNAVAILABLE
                                    )
                                )
                            )
                    }
                    // The repository's message is kept as serverMessage so the state can show the
                    // server's own error text.
                    Status.ERROR -> {
                        viewStateLiveData.removeSource(quoteLiveData)
                        reducer.reduce(
                            currentState, ActionError(
                                ErrorInfo(
                                    type = ViewState.ErrorType.QUOTE_REQUEST,
                                    serverMessage = response.message
                                )
                            )
                        )
                    }
                }
            )
        }
    }

    /**
     * Transform the response from the service into the state
     * used by the UI.
     *
     * The service responses are pushed into the screen
     * state, without modifying those responses, the screen state is responsible for
     * deciding how the UI will respond based on the state of the service call at any
     * given time.
     *
     */
    fun observeSources() {
        // The old saved-sessions source is removed before refreshSavedSessions replaces the field.
        // After the swap, the old reference is lost and could no longer be detached.
        viewStateLiveData.removeSource(savedSessionsLiveData)
        refreshSavedSessions()

        // Every source is removed before it is re-added. MediatorLiveData rejects adding the same
        // source again with a different observer, and each call here creates new lambdas, so
        // calling observeSources twice would otherwise throw.
        viewStateLiveData.removeSource(activeSessionsLiveData)
        viewStateLiveData.removeSource(allSessionsLiveData)
        viewStateLiveData.removeSource(savedSessionsLiveData)

        viewStateLiveData.addSource(activeSessionsLiveData) {
            setState(
                when (it.status) {
                    // LOADING still forwards it.data, so any cached list can be shown while the
                    // refresh runs.
                    Status.LOADING -> {
                        reducer.reduce(
                            currentState,
                            ActionSessionsLoading(it.data)
                        )
                    }
                    Status.SUCCESS -> {
                        reducer.reduce(
                            currentState,
                            ActionSessionsLoaded(it.data)
                        )
                    }
                    Status.ERROR -> reducer.reduce(
                        currentState, ActionError(
                            ErrorInfo(
                                type = ViewState.ErrorType.SESSIONS_UNAVAILABLE
                            )
                        )
                    )
                }
            )
        }

        // The full session list is reduced through the LorvoTor loading and loaded actions, and
        // its errors share the SESSIONS_UNAVAILABLE type with active sessions.
        viewStateLiveData.addSource(allSessionsLiveData) {
            setState(
                when (it.status) {
                    Status.LOADING -> reducer.reduce(
                        currentState,
                        ActionLorvoTorLoading(it.data)
                    )
                    Status.SUCCESS -> reducer.reduce(
                        currentState,
                        ActionLorvoTorLoaded(it.data)
                    )
                    Status.ERROR -> reducer.reduce(
                        currentState, ActionError(
                            ErrorInfo(
                                type = ViewState.ErrorType.SESSIONS_UNAVAILABLE
                            )
                        )
                    )
                }
            )
        }

        // Saved sessions are observed only when pricing enables quick park. Otherwise
        // savedLorvoTorSessionsLoading keeps its default of true and no saved list is ever
        // reduced into the state.
        if (settingsRepo.getSettings().featureFlags.lorvoTorEnabled) {
            viewStateLiveData.addSource(savedSessionsLiveData) {
                setState(
                    when (it.status) {
                        Status.LOADING -> reducer.reduce(
                            currentState,
                            ActionSavedLorvoTorLoading()
                        )
                        // it.data may be null here, and the reducer receives it unchanged.
                        Status.SUCCESS -> reducer.reduce(
                            currentState,
                            ActionSavedLorvoTorLoaded(it.data)
                        )
                        Status.ERROR -> reducer.reduce(
                            currentState,
                            ActionSavedLorvoTorError()
                        )
                    }
                )
            }
        }
    }

    /**
     * Filters the posted value, not currentState, so it can miss a reduce still waiting in
     * postValue. Zone ids are compared as strings, so with ["42"] every quick session in zone 42
     * is dropped. Before any state has been posted, the result is an empty list.
     */
    fun getFilteredQuickSessions(disabledZoneIds: List<String>): List<Session> =
        viewStateLiveData.value?.quickSessions?.filter {
            !disabledZoneIds.contains(it.zone.id.toString())
        }
            ?: arrayListOf()

    /**
     * Clearing an error is modelled as an ActionError whose type is NONE.
     */
    fun dismissError() = setState(
        reducer.reduce(
            currentState,
            ActionError(ErrorInfo(type = ViewState.ErrorType.NONE))
        )
    )

    fun saveSession(session: LorvoTorSessionBody): LiveData<Resource<QPSavedSessionResponse>> =
        sessionRepo.saveSession(session)

    /**
     * These three sources are detached here, since they are held as fields for the ViewModel's
     * lifetime.
     */
    override fun onCleared() {
        super.onCleared()

        viewStateLiveData.removeSource(allSessionsLiveData)
        viewStateLiveData.removeSource(activeSessionsLiveData)
        viewStateLiveData.removeSource(zoneLiveData)
    }

    /**
     * Dispatches ActionClearQuote; the reducer decides which fields this resets.
     */
    fun showLoading() {
        setState(
            reducer.reduce(
                currentState,
                ActionClearQuote()
            )
        )
    }

    /**
     * Dispatches ActionClearZone; the reducer decides which fields this resets.
     */
    fun hideLoading() {
        setState(
            reducer.reduce(
                currentState,
                ActionClearZone()
            )
        )
    }

    fun deleteSavedSession(lorvoTorId: String): LiveData<Resource<DeleteSavedQPResponse>> =
        sessionRepo.deleteSession(lorvoTorId)

    /**
     * The source is removed before it is added so repeated calls do not throw. LOADING emissions
     * fall into the else branch and leave the state unchanged.
     */
    fun observeZone() {
        viewStateLiveData.removeSource(zoneLiveData)
        viewStateLiveData.addSource(zoneLiveData) {
            when (it.status) {
                Status.SUCCESS -> {
                    setState(
                        reducer.reduce(
                            currentState,
                            ActionSingleZoneLoaded(it.data)
                        )
                    )
                }
                Status.ERROR -> {
                    setState(
                        reducer.reduce(
                            currentState,
                            ActionError(
                                ErrorInfo(
                                    type = ViewState.ErrorType.ZONE_REQUEST
                                )
                            )
                        )
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * savedLorvoTorSessionsLoading defaults to true, unlike the other loading flags, so the saved
     * list reads as loading until its first result is reduced.
     */
    data class ViewState(
        val allSessions: List<Session> = arrayListOf(),
        val activeSessions: List<Session> = arrayListOf(),
        val activeSessionsLoading: Boolean = false,
        val quickSessions: List<Session> = arrayListOf(),
        val quickSessionsLoading: Boolean = false,
        val savedLorvoTorSessions: List<QPSavedSessionResponse> = arrayListOf(),
        val savedLorvoTorSessionsLoading: Boolean = true,
        val quoteId: Long? = null,
        val zoneId: Long? = null,
        val zoneName: String? = null,
        val zoneNumber: String? = null,
        val spaceOrLPN: String? = null,
        val smsEnabled: Boolean? = false,
        val isCommercialZone: Boolean? = false,
        val isWalletOnly: Boolean? = false,
        val errorType: ErrorType = ErrorType.NONE,
        val zone: Zone? = null,
        val serverErrorMessage: String? = null,
        val appSettings: AppSettings? = null
    ) {
        /**
         * NONE marks the absence of an error, and dismissError sets it.
         */
        enum class ErrorType {
            QUOTE_REQUEST, QUICK_PARK_UNAVAILABLE, SESSIONS_UNAVAILABLE, SINGLE_ZONE_CLOSED, NONE, ZONE_REQUEST
        }
    }

    /**
     * Each call builds a separate stream that emits 0, 1, 2, ... one second apart, starting
     * immediately. LiveDataReactiveStreams subscribes to the Flowable while the LiveData has
     * active observers and cancels when it has none.
     */
    fun getTicker(): LiveData<Long> {
        return LiveDataReactiveStreams.fromPublisher(Flowable.interval(0L, 1L, TimeUnit.SECONDS))
    }

    // Prefers the value from the loaded app settings, falling back to the configured location type.
    fun getZoneLabel(context: Context): String =
        preferences.getLocationType(context).let {
            // For example, a null or empty locationPhrase returns the location type from
            // preferences, while "Lot" returns "Lot".
            val label = viewStateLiveData.value?.appSettings?.locationPhrase
            if (label.isNullOrEmpty()) it else label
        }

    fun getAppSettings() = settingsRepo.observeSettings()

    /**
     * This only replaces the field. The new LiveData is not attached to the mediator until
     * observeSources runs again.
     */
    fun refreshSavedSessions() {
        savedSessionsLiveData = sessionRepo.getSavedSessions()
    }

    fun getSettingsRepo() = settingsRepo

    private fun requestQuote(
        zoneId: Long,
        spaceId: Long?,
        vehicleId: Long?,
        duration: Long
    ): LiveData<Resource<Quote>> {
        // The quote starts at the current clock time, with the duration from the saved session,
        // and is priced with the LorvoTor calculation option.
        val currentTime = ClockUtils.now()

        return quoteRepository.requestQuote(
            startTime = currentTime,
            duration = duration,
            zoneId = zoneId,
            vehicleId = vehicleId,
            spaceId = spaceId,
            calculationOption = CalculationOption.LorvoTor
        )
    }
}
