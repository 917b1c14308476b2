/*
 * Runs the start-parking flow as one stream of ViewState. Each public select or trigger call
 * writes an Event into a private MutableLiveData, and an observer registered in init turns it into
 * a repository request or straight into a reducer action. Each LOADING, SUCCESS or ERROR result
 * becomes a ParkingReducer action, which is reduced against viewState and published through
 * updateViewState. Later requests read the zone, space, vehicle and rate already stored in
 * viewState, so inputs must arrive in flow order. App settings are fetched once on the io
 * dispatcher, and nearby-zone lookups depend on them.
 */
package app.parking.viewmodel

import android.content.Context
import android.location.Location
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.binding.DispatcherProvider
import app.config.AppSettings
import app.config.AppSettingsRepository
import app.config.ResourceConfig
import app.dialog.Event
import app.parking.viewmodel.CreateSessionViewModel.ViewState.Error.*
import io.parking.core.data.Status
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.QuoteRepository
import io.parking.core.data.rate.Rate
import io.parking.core.data.rate.RateRepository
import io.parking.core.data.session.SessionRepository
import io.parking.core.data.space.Space
import io.parking.core.data.space.SpaceRepository
import io.parking.core.data.user.UserRepository
import io.parking.core.data.usersettings.UserSettingsProvider
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.data.vehicle.VehicleRepository
import io.parking.core.data.zone.Zone
import io.parking.core.data.zone.ZoneRepository
import kotlinx.coroutines.launch

/**
 * The screen observes viewStateLiveData and calls the public methods below.
 * operatorLoginPreferenceUtil supplies the retry-popup switch, the single configured zone and the
 * location type. coroutineContextProvider supplies the io and main dispatchers used when loading
 * settings.
 */
class CreateSessionViewModel(
    private val zoneRepository: ZoneRepository,
    private val vehicleRepository: VehicleRepository,
    private val spaceRepository: SpaceRepository,
    private val rateRepository: RateRepository,
    private val quoteRepository: QuoteRepository,
    private val operatorLoginPreferenceUtil: ResourceConfig,
    private val sessionRepository: SessionRepository,
    private val userSettingsProvider: UserSettingsProvider,
    private val userRepository: UserRepository,
    private val cardRepository: CardRepository,
    private val appSettingsRepository: AppSettingsRepository,
    private val coroutineContextProvider: DispatcherProvider
) : ViewModel() {

    /**
     * The single output stream. Because it is a MediatorLiveData, the sources added in init are
     * only observed while something actively observes it. An input written before that is seen as
     * its latest value once the mediator becomes active.
     */
    val viewStateLiveData = MediatorLiveData<ViewState>()

    /**
     * Every change below is computed as reduce(current state, action) rather than by editing
     * fields. The one exception is retryOrFail, which first sets retryType in place.
     */
    internal val stateReducer = ParkingReducer()
    /**
     * A synchronous mirror of viewStateLiveData.value, kept equal to it by updateViewState.
     * Switch-map lambdas read the current selections from here when they build requests, so each
     * request uses the state as it stood when its input arrived.
     */
    internal var viewState = ViewState()

    /**
     *
     * User Actions
     *
     */
    private val dismissErrorTrigger = MutableLiveData<Event<Any>>()
    private val showHomeTrigger = MutableLiveData<Event<Any>>()
    private val retryTrigger = MutableLiveData<Event<Any>>()
    /**
     * Inputs are wrapped in Event. Most observers unwrap with contentIfNotHandled, and when that
     * yields null the lambda returns null, so no request is attached. The space and vehicle
     * pickers read with peekContent instead.
     */
    private val spaceInput = MutableLiveData<Event<Space>>()
    private val zoneInput = MutableLiveData<Event<Zone>>()
    private val zoneIdInput = MutableLiveData<Event<Long>>()

    /**
     * These Unit-valued triggers carry no data; only the emission matters. setValue always
     * dispatches, so each write restarts the mapped request or reapplies the action.
     */
    private val rateTrigger = MutableLiveData<Event<Any>>()
    private val rateRequestTrigger = MutableLiveData<Event<Any>>()
    private val zoneIdSource = MutableLiveData<Event<Long>>()

    private val zoneSelectedSource = MutableLiveData<Event<Any>>()
    private val vehicleIdSource = MutableLiveData<Event<Long>>()
    private val locationSource = MutableLiveData<Event<Location?>>()
    private val nearbyZonesTrigger = MutableLiveData<Event<Any>>()
    private val nearbyZonesSource = MutableLiveData<Event<Any>>()
    private val zoneSingleIdSource = MutableLiveData<Event<Long>>()
    private val spaceNumberSource = MutableLiveData<Event<String>>()
    private val spaceNumberInput = MutableLiveData<Event<String>>()
    private val cardCheckTrigger = MutableLiveData<Event<Any>>()
    private val spaceSelectedSource = MutableLiveData<Event<Space>>()
    private val vehicleSelectedSource = MutableLiveData<Event<Vehicle>>()

    private val zoneSelectedInput = MutableLiveData<Event<Zone>>()
    private val zoneIdSelectedSource = MutableLiveData<Event<Long>>()
    private val quoteTrigger = MutableLiveData<Event<Any>>()
    private val recentZoneSource = MutableLiveData<Event<Zone>>()
    private val rateErrorTrigger = MutableLiveData<Event<Any>>()

    /**
     * The screen stages stored in ViewState.screen. A fresh state starts at
     * LOAD_ZONE_CONFIGURATION. No code in this class sets screen directly; only reducer results
     * change it.
     */
    enum class Step {
        LOAD_ZONE_CONFIGURATION,
        ENTER_ZONE,
        MULTI_ZONE_OPTION,
        CHECK_ZONE_AVAILABILITY,
        FETCH_SPACES,
        FETCH_VEHICLES,
        ENTER_SPACE,
        CHECK_SPACE_AVAILABILITY,
        ENTER_VEHICLE,
        FETCH_RATES,
        ENTER_RATE,
        ENTER_RATE_QUOTE_EXPIRED,
        FETCH_QUOTE,
        QUOTE_RECEIVED,
        CARD_FETCHED
    }

    /**
     * Publishes an empty ViewState before wiring anything, so viewStateLiveData.value is non-null
     * by the time retryOrFail and observeNextSpacePage read it. Each observe call adds one source
     * to the mediator. addAppSettingsSource only launches a coroutine and returns, so the settings
     * arrive later.
     */
    init {
        updateViewState(ViewState())
        addAppSettingsSource()
        observeRecentZones()
        observeZoneNumber()
        observeZoneSelected()
        observeZoneById()
        observeZoneTimeout()
        observeZoneAvailability()
        observeRateError()
        observeZoneSingleId()
        observeSpaces()
        observeSpaceNumber()
        observeSpaceById()
        observeSpaceSelected()
        observeNextSpacePage()
        observeAllVehicles()
        observeVehicles()
        observeVehicleSelected()
        observeRateSelected()
        observeQuote()
        observeDismissError()
        observeRetry()
        observeShowHome()
        observeRate()
        observeRateForZone()
        observeCardCheck()
    }

    /**
     *
     * OBSERVER METHODS
     *
     */
    private fun observeRecentZones() {
        // Two chained switch maps. Each nearbyZonesSource emission (from triggerFirstZone)
        // resubscribes to the full session list. Each new session list then replaces the
        // recent-zones query built from the previous one, so a result based on an outdated list is
        // dropped.
        viewStateLiveData.addSource(
            Transformations.switchMap(
                Transformations.switchMap(
                    nearbyZonesSource,
                ) { sessionRepository.all }) { sessionRepository.getRecentZones(it) }
        ) {
            // Each status maps to exactly one action. On ERROR the recent zones are reported as
            // unavailable, and there is no retry path.
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionRecentZonesLoading(it.data)
                    )

                    Status.SUCCESS -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionRecentZonesLoaded(it.data)
                    )

                    Status.ERROR -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionError(
                            ParkingReducer.Actions.ErrorActionWrapper(
                                RECENT_ZONES_UNAVAILABLE
                            )
                        )
                    )
                }
            )
        }
    }

    private fun observeZoneNumber() {
        // Typed zone numbers arrive through spaceNumberInput (from selectSpaceNumberInput) and are
        // looked up together with viewState.location, which is set by updateLocation. The third
        // argument is always null here.
        viewStateLiveData.addSource(
            Transformations.switchMap(
                spaceNumberInput
            ) { it.contentIfNotHandled?.let { number -> zoneRepository.getZoneByNumber(number, viewState.location, null) } }
        ) {
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchUserEnteredZoneLoading(it.data)
                    )

                    // Only zones that pass isValidZoneType reach the reducer, and a null list
                    // stays null. For example, three results where one fails the check arrive as a
                    // list of two.
                    Status.SUCCESS -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchUserEnteredZoneLoaded(
                            it.data?.filter { zone ->
                                zone.isValidZoneType()
                            }
                        )
                    )

                    Status.ERROR -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionError(
                            ParkingReducer.Actions.ErrorActionWrapper(ZONE_NOT_FOUND)
                        )
                    )
                }
            )
        }
    }

    private fun observeAllVehicles() {
        // Loads every vehicle each time selectZone writes zoneSelectedSource. The zone carried by
        // the event is never read, and the switch map drops the previous query.
        viewStateLiveData.addSource(
            Transformations.switchMap(zoneSelectedSource) {
                vehicleRepository.getAll()
            }
        ) {
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchVehiclesLoading(it.data)
                    )

                    Status.SUCCESS -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchVehiclesLoaded(it.data)
                    )

                    Status.ERROR -> {
                        // The retry popup is used only for server errors, and only when the
                        // operator config enables it. Any other failure, including a null error,
                        // becomes FETCH_VEHICLES_FAILED.
                        if (it.error?.isServerError == true && operatorLoginPreferenceUtil.isRetryPopupEnabled()) {
                            retryOrFail(viewStateLiveData, viewState, ParkingScreen.RetryType.VEHICLE)
                        } else {
                            stateReducer.reduce(
                                viewState,
                                ParkingReducer.Actions.ActionError(
                                    ParkingReducer.Actions.ErrorActionWrapper(
                                        FETCH_VEHICLES_FAILED
                                    )
                                )
                            )
                        }
                    }
                }
            )
        }
    }

    private fun observeZoneSelected() {
        // Makes no request: a zone from selectZoneInput goes straight to the reducer, and only
        // when contentIfNotHandled returns it.
        viewStateLiveData.addSource(zoneSelectedInput) {
            it?.contentIfNotHandled?.let { input ->
                updateViewState(
                    stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionUserPickedZone(input)
                    )
                )
            }
        }
    }

    private fun observeZoneById() {
        // Turns an id written by selectZoneIdInput into a full zone. A null content attaches no
        // source, so nothing is loaded for that emission.
        viewStateLiveData.addSource(
            Transformations.switchMap(
                zoneIdSelectedSource
            ) { it.contentIfNotHandled?.let { id -> zoneRepository.getZoneById(id) } }) {
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionUserPickedZoneByIdLoading(
                            it.data
                        )
                    )

                    Status.SUCCESS -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionUserPickedZoneByIdLoaded(
                            it.data
                        )
                    )

                    Status.ERROR -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionError(
                            ParkingReducer.Actions.ErrorActionWrapper(
                                ZONE_NOT_FOUND
                            )
                        )
                    )
                }
            )
        }
    }

    private fun observeZoneTimeout() {
        // Zones passed to selectZoneOrNearby arrive here and are reduced as a choice made from
        // find parking, without any fetch.
        viewStateLiveData.addSource(recentZoneSource) {
            it?.contentIfNotHandled?.let { input ->
                updateViewState(
                    stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionUserSelectedZoneFromFindParking(input)
                    )
                )
            }
        }
    }

    private fun observeZoneAvailability() {
        // Re-fetches the zone from selectZoneSource by its id, so the availability check works on
        // the repository's copy rather than the object passed in.
        viewStateLiveData.addSource(
            Transformations.switchMap(zoneInput) { event ->
                event?.contentIfNotHandled?.let { zone ->
                    zoneRepository.getZoneById(zone.id)
                }
            }
        ) {
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionCheckZoneAvailabilityLoading(it.data)
                    )

                    Status.SUCCESS -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionCheckZoneAvailabilityLoaded(
                            it.data
                        )
                    )

                    Status.ERROR -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionError(
                            ParkingReducer.Actions.ErrorActionWrapper(
                                ZONE_AVAILABILITY_CHECK_FAILED
                            )
                        )
                    )
                }
            )
        }
    }

    private fun observeRateError() {
        // Each write from triggerQuoteReceived marks the zone as unavailable within a multi-zone
        // choice. The Unit payload is ignored.
        viewStateLiveData.addSource(rateErrorTrigger) {
            it?.contentIfNotHandled?.let {
                updateViewState(
                    stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionZoneUnavailableInMultiZone()
                    )
                )
            }
        }
    }

    private fun observeZoneSingleId() {
        // Fetches the operator login's single zone. selectZoneOrNearby feeds this id when it is
        // given no zone, and a failed fetch becomes SINGLE_ZONE_NOT_FOUND.
        viewStateLiveData.addSource(Transformations.switchMap(
            zoneSingleIdSource
        ) { it?.contentIfNotHandled?.let { id -> zoneRepository.getZoneById(id) } }) {
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchSingleZoneLoading(
                            it.data
                        )
                    )

                    Status.SUCCESS -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchSingleZoneLoaded(
                            it.data
                        )
                    )

                    Status.ERROR -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionError(
                            ParkingReducer.Actions.ErrorActionWrapper(
                                SINGLE_ZONE_NOT_FOUND
                            )
                        )
                    )
                }
            )
        }
    }

    private fun observeSpaces() {
        // Loads the space list for the zone id written by selectZoneById. The Zone object itself
        // is not kept.
        viewStateLiveData.addSource(
            Transformations.switchMap(
                zoneIdSource
            ) { it?.contentIfNotHandled?.let { id -> spaceRepository.getSpaces(id) } }) {
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchSpacesLoading(it.data)
                    )

                    Status.SUCCESS -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchSpacesLoaded(it.data)
                    )

                    Status.ERROR -> {
                        // Same retry rule as the vehicle list, but the failure is tagged
                        // RetryType.SPACE_LIST.
                        if (it.error?.isServerError == true && operatorLoginPreferenceUtil.isRetryPopupEnabled()) {
                            retryOrFail(viewStateLiveData, viewState, ParkingScreen.RetryType.SPACE_LIST)
                        } else {
                            stateReducer.reduce(
                                viewState,
                                ParkingReducer.Actions.ActionError(
                                    ParkingReducer.Actions.ErrorActionWrapper(
                                        FETCH_SPACES_FAILED
                                    )
                                )
                            )
                        }
                    }
                }
            )
        }
    }

    private fun observeSpaceNumber() {
        // Space numbers from selectSpaceNumber are looked up inside the currently selected zone.
        // selectedZone must already be set, or the !! throws inside the switch map.
        viewStateLiveData.addSource(
            Transformations.switchMap(
                spaceNumberSource,
            ) {
                it?.contentIfNotHandled?.let { number ->
                    spaceRepository.getSpaceByNumber(
                        viewState.selectedZone!!.id,
                        number
                    )
                }
            }
        ) {
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchUserEnteredSpaceLoading(it.data)
                    )

                    Status.SUCCESS -> {
                        // A missing space and a closed one are handled the same way and routed to
                        // the free-parking communication; only an open space is reduced as loaded.
                        // For example, data with isOpen false never reaches
                        // ActionFetchUserEnteredSpaceLoaded.
                        if (it.data == null || !it.data.isOpen) {
                            stateReducer.reduce(
                                viewState,
                                ParkingReducer.Actions.ActionFreeParkingCommunication(it.data)
                            )
                        } else {
                            stateReducer.reduce(
                                viewState,
                                ParkingReducer.Actions.ActionFetchUserEnteredSpaceLoaded(
                                    it.data
                                )
                            )
                        }
                    }

                    Status.ERROR -> {
                        if (it.error?.isServerError == true && operatorLoginPreferenceUtil.isRetryPopupEnabled()) {
                            retryOrFail(viewStateLiveData, viewState, ParkingScreen.RetryType.SPACE)
                        } else {
                            stateReducer.reduce(
                                viewState,
                                ParkingReducer.Actions.ActionError(
                                    ParkingReducer.Actions.ErrorActionWrapper(
                                        SPACE_NOT_FOUND
                                    )
                                )
                            )
                        }
                    }
                }
            )
        }
    }

    private fun observeSpaceById() {
        // A Space from selectSpaceSource is re-checked by its number within the selected zone,
        // using the same number lookup as typed input rather than an id lookup. selectedZone must
        // already be set.
        viewStateLiveData.addSource(
            Transformations.switchMap(
                spaceInput,
            ) {
                it?.contentIfNotHandled?.let { space ->
                    spaceRepository.getSpaceByNumber(
                        viewState.selectedZone!!.id,
                        space.number
                    )
                }
            }
        ) {
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionCheckSpaceAvailabilityLoading(it.data)
                    )

                    Status.SUCCESS -> {
                        // This applies the same open-space rule as the typed space number: a null
                        // or closed space leads to the free-parking communication; an open one
                        // passes the availability check.
                        if (it.data == null || !it.data.isOpen) {
                            stateReducer.reduce(
                                viewState,
                                ParkingReducer.Actions.ActionFreeParkingCommunication(it.data)
                            )
                        } else {
                            stateReducer.reduce(
                                viewState,
                                ParkingReducer.Actions.ActionCheckSpaceAvailabilityLoaded(
                                    it.data
                                )
                            )
                        }
                    }

                    // Availability failures are retried under RetryType.SPACE_AVAILABILITY, which
                    // is separate from the SPACE type used by the typed-number lookup.
                    Status.ERROR -> {
                        if (it.error?.isServerError == true && operatorLoginPreferenceUtil.isRetryPopupEnabled()) {
                            retryOrFail(viewStateLiveData, viewState, ParkingScreen.RetryType.SPACE_AVAILABILITY)
                        } else {
                            stateReducer.reduce(
                                viewState,
                                ParkingReducer.Actions.ActionError(
                                    ParkingReducer.Actions.ErrorActionWrapper(
                                        SPACE_AVAILABILITY_CHECK_FAILED
                                    )
                                )
                            )
                        }
                    }
                }
            )
        }
    }

    private fun observeSpaceSelected() {
        // Reads the event with peekContent rather than contentIfNotHandled, unlike the zone
        // inputs. Any non-null content is reduced as the picked space, with no availability
        // request.
        viewStateLiveData.addSource(spaceSelectedSource) {
            it?.peekContent?.let { input ->
                updateViewState(
                    stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionUserPickedSpace(input)
                    )
                )
            }
        }
    }

    private fun observeNextSpacePage() {
        // Loads the next page of spaces for the selected zone whenever triggerSpaceClear writes
        // nearbyZonesTrigger. The zone id comes from viewStateLiveData.value, which
        // updateViewState keeps equal to viewState. selectedZone must be set.
        viewStateLiveData.addSource(
            Transformations.switchMap(
                nearbyZonesTrigger,
            ) { spaceRepository.nextPage(viewStateLiveData.value!!.selectedZone!!.id) }
        ) {
            updateViewState(
                when (it?.status) {
                    Status.SUCCESS -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionNextSpacePageLoaded(it.data!!)
                    )

                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionNextSpacePageLoading(null)
                    )

                    else -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionError(
                            ParkingReducer.Actions.ErrorActionWrapper(
                                FETCH_SPACE_NEXT_PAGE_FAILED
                            )
                        )
                    )
                }
            )
        }
    }

    private fun observeQuote() {
        // The id from selectZoneId is passed as the second quote argument, together with the
        // rate's createdAt and the selected zone id. Vehicle and space ids are optional, but rate
        // and selectedZone must both be set or the !! throws.
        viewStateLiveData.addSource(
            Transformations.switchMap(
                zoneIdInput,
            ) {
                it?.contentIfNotHandled?.let { id ->
                    quoteRepository.requestQuote(
                        viewState.rate!!.createdAt,
                        id,
                        viewState.selectedZone!!.id,
                        viewState.selectedVehicle?.id,
                        viewState.selectedSpace?.id
                    )
                }
            }
        ) {
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchQuoteLoading(it.data)
                    )

                    Status.SUCCESS -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchQuoteLoaded(
                            it.data
                        )
                    )

                    // A quote failure carries the resource message as errorMessage. There is no
                    // retry popup for quotes.
                    Status.ERROR -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionError(
                            ParkingReducer.Actions.ErrorActionWrapper(
                                FETCH_QUOTE_FAILED,
                                errorMessage = it.message
                            )
                        )
                    )
                }
            )
        }
    }

    private fun observeDismissError() {
        // Any dismiss-error emission is reduced as ActionChangeSpace with no payload; the event
        // content is not read.
        viewStateLiveData.addSource(dismissErrorTrigger) {
            updateViewState(
                stateReducer.reduce(
                    viewState,
                    ParkingReducer.Actions.ActionChangeSpace(null)
                )
            )
        }
    }

    private fun observeRetry() {
        // Any retry emission is reduced as ActionChangeZone with no payload; the event content is
        // not read.
        viewStateLiveData.addSource(retryTrigger) {
            updateViewState(
                stateReducer.reduce(
                    viewState,
                    ParkingReducer.Actions.ActionChangeZone(null)
                )
            )
        }
    }

    private fun observeShowHome() {
        // Any show-home emission is reduced as ActionChangeVehicle with no payload; the event
        // content is not read.
        viewStateLiveData.addSource(showHomeTrigger) {
            updateViewState(
                stateReducer.reduce(
                    viewState,
                    ParkingReducer.Actions.ActionChangeVehicle(null)
                )
            )
        }
    }

    private fun observeVehicleSelected() {
        // Uses peekContent, like the space picker. A non-null vehicle is reduced as the pick, with
        // no request.
        viewStateLiveData.addSource(vehicleSelectedSource) {
            it?.peekContent?.let { input ->
                updateViewState(
                    stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionUserPickedVehicle(input)
                    )
                )
            }
        }
    }

    private fun observeRateSelected() {
        // triggerMultiZone writes quoteTrigger, and this only records the quote request in state.
        // The quote itself is fetched by observeQuote when selectZoneId fires.
        viewStateLiveData.addSource(quoteTrigger) {
            updateViewState(
                stateReducer.reduce(
                    viewState, ParkingReducer.Actions.ActionUserRequestedQuote(null)
                )
            )
        }
    }

    private fun observeRate() {
        // The legacy rate lookup, fired by triggerZoneSelectedClear. The zone type picks the
        // target: a zone of type lpn asks for a VEHICLE rate keyed by the selected vehicle id; any
        // other type asks for a SPACE rate keyed by the selected space id. For example, an lpn
        // zone with vehicle 42 sends (zone id, VEHICLE, 42). The matching selection must be
        // non-null.
        viewStateLiveData.addSource(
            Transformations.switchMap(
                rateTrigger,
            ) {
                rateRepository.getLegacyRateForZone(
                    viewState.selectedZone!!.id,
                    if (viewState.selectedZone!!.type == "lpn") Rate.Type.VEHICLE else Rate.Type.SPACE,
                    if (viewState.selectedZone!!.type == "lpn") viewState.selectedVehicle!!.id else viewState.selectedSpace!!.id
                )
            }
        ) {
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchRatesLoading(it.data)
                    )

                    Status.SUCCESS -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchRatesLoaded(it.data)
                    )

                    Status.ERROR -> {
                        if (it.error?.isServerError == true && operatorLoginPreferenceUtil.isRetryPopupEnabled()) {
                            // Failures without a retry keep the HTTP code, or 0 when the resource
                            // has no error object.
                            retryOrFail(viewStateLiveData, viewState, ParkingScreen.RetryType.RATES)
                        } else {
                            stateReducer.reduce(
                                viewState,
                                ParkingReducer.Actions.ActionError(
                                    ParkingReducer.Actions.ErrorActionWrapper(
                                        FETCH_RATES_FAILED,
                                        httpErrorCode = it.error?.code ?: 0
                                    )
                                )
                            )
                        }
                    }
                }
            )
        }
    }

    private fun observeRateForZone() {
        // The rate lookup fired by triggerRateRequest, keyed by the zone uuid. Space number,
        // plate, state initials and country are each passed as null when nothing is selected, so
        // one call covers both space-based and vehicle-based zones.
        viewStateLiveData.addSource(
            Transformations.switchMap(
                rateRequestTrigger,
            ) {
                rateRepository.getRateForZone(
                    zoneUuid = viewState.selectedZone!!.uuid,
                    spaceNumber = viewState.selectedSpace?.number,
                    vehiclePlate = viewState.selectedVehicle?.licensePlateNumber,
                    vehicleState = viewState.selectedVehicle?.jurisdiction?.toStateInitials(),
                    vehicleCountry = viewState.selectedVehicle?.jurisdiction?.countryCode
                )
            }
        ) {
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchRatesLoading(it.data)
                    )

                    Status.SUCCESS -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchRatesLoaded(it.data)
                    )

                    // Unlike observeRate, this path has no retry popup. Every failure becomes
                    // FETCH_RATES_FAILED with the HTTP code, or 0 if there is none.
                    Status.ERROR -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionError(
                            ParkingReducer.Actions.ErrorActionWrapper(
                                FETCH_RATES_FAILED, httpErrorCode =
                                it.error?.code ?: 0
                            )
                        )
                    )
                }
            )
        }
    }

    private fun observeVehicles() {
        // Loads one vehicle by the id written through selectZoneIdValue. It uses the same status
        // mapping and retry rule as the full vehicle list.
        viewStateLiveData.addSource(
            Transformations.switchMap(
                vehicleIdSource,
            ) { it.contentIfNotHandled?.let { id -> vehicleRepository.get(id) } }
        ) {
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchVehicleLoading(it.data)
                    )

                    Status.SUCCESS -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionFetchVehicleLoaded(it.data)
                    )

                    Status.ERROR -> {
                        if (it.error?.isServerError == true && operatorLoginPreferenceUtil.isRetryPopupEnabled()) {
                            retryOrFail(viewStateLiveData, viewState, ParkingScreen.RetryType.VEHICLE)
                        } else {
                            stateReducer.reduce(
                                viewState,
                                ParkingReducer.Actions.ActionError(
                                    ParkingReducer.Actions.ErrorActionWrapper(
                                        FETCH_VEHICLES_FAILED
                                    )
                                )
                            )
                        }
                    }
                }
            )
        }
    }

    private fun observeCardCheck() {
        // Each triggerZoneNext emission records navigation to payment. Whether a card exists is
        // fetched separately by loadCards.
        viewStateLiveData.addSource(
            cardCheckTrigger
        ) {
            updateViewState(
                stateReducer.reduce(
                    viewState, ParkingReducer.Actions.ActionUserNavigatedToPayment(null)
                )
            )
        }
    }

    /**
     * Reads the settings on the io dispatcher, then switches to main for the state update, because
     * LiveData.value may only be set on the main thread. This runs once, from init.
     */
    private fun addAppSettingsSource() = viewModelScope.launch(coroutineContextProvider.io) {
        val appSettings: AppSettings = appSettingsRepository.fetchSettings()
        viewModelScope.launch(coroutineContextProvider.main) {
            // Store the settings first: fetching nearby zones depends on them
            updateViewState(viewState.copy(appSettings = appSettings))
            fetchNearbyZones(appSettings.nearbyZonesDefaultRadius)
        }
    }

    /* Retry Tracking */
    private fun retryOrFail(
        viewStateLiveData: MediatorLiveData<ViewState>,
        viewState: ViewState,
        retryType: ParkingScreen.RetryType
    ): ViewState {
        // Sets retryType on the passed state in place, then reduces. The error depends on the
        // published retryCount: 0 gives RETRY_FIRST, 1 gives RETRY_SECOND, and 2 or more, or no
        // published value, gives RETURN_HOME. This class reads retryCount but never changes it.
        return stateReducer.reduce(
            viewState.apply { this.retryType = retryType },
            ParkingReducer.Actions.ActionError(
                ParkingReducer.Actions.ErrorActionWrapper(
                    when (viewStateLiveData.value?.retryCount) {
                        0 -> RETRY_FIRST
                        1 -> RETRY_SECOND
                        else -> RETURN_HOME
                    }
                )
            )
        )
    }

    /**
     *
     * INTERNAL UTILITY METHODS
     *
     */

    private fun updateViewState(newState: ViewState) {
        // Sets the field before the LiveData, so an observer that reacts synchronously to the new
        // value sees the same state through viewState. Must run on the main thread.
        this.viewState = newState
        viewStateLiveData.value = newState
    }

    /**
     *
     * USER NAVIGATION UTILITY METHODS
     *
     */
    fun setLocation(location: Location?) {
        // A null location is still emitted, and fetchNearbyZones reports nearby zones as
        // unavailable for it instead of querying.
        locationSource.value = Event(location)
    }

    fun triggerFirstZone() {
        // Starts the recent-zones chain in observeRecentZones.
        nearbyZonesSource.value = Event(Unit)
    }

    fun triggerSpaceClear() {
        // Requests the next page of spaces through observeNextSpacePage.
        nearbyZonesTrigger.value = Event(Unit)
    }

    /**
     * Reduces an error action carrying NONE, the same error value a fresh ViewState holds.
     */
    fun resetViewState() {
        updateViewState(
            stateReducer.reduce(
                viewState,
                ParkingReducer.Actions.ActionError(
                    ParkingReducer.Actions.ErrorActionWrapper(
                        NONE
                    )
                )
            )
        )
    }

    fun getScreenName(context: Context): String? {
        // A non-empty location phrase from app settings takes priority. Before settings load, or
        // when the phrase is null or empty, the configured location type is returned.
        val screenName = operatorLoginPreferenceUtil.getLocationType(context)
        val locationPhrase = viewStateLiveData.value?.appSettings?.locationPhrase
        return if (!locationPhrase.isNullOrEmpty()) locationPhrase else screenName
    }

    fun updateLocation(location: Location?) {
        // Stores the location in state directly, while setLocation only feeds the nearby-zone
        // query. observeZoneNumber reads the location stored here.
        updateViewState(
            stateReducer.reduce(
                viewState, ParkingReducer.Actions.ActionLocationLoaded(location)
            )
        )
    }

    fun checkLorlaVoHint(id: Long, isCompliance: Boolean?): Boolean =
        if (!userSettingsProvider.getLorlaVoHintShown(id, isCompliance)) {
            userSettingsProvider.setLorlaVoHintShown(id, isCompliance)
            true
        } else {
            false
        }

    /**
     * This method and the select and trigger methods below it each write one Event; the matching
     * observer registered in init does the actual work.
     */
    fun triggerDismissError() {
        dismissErrorTrigger.value = Event(Unit)
    }

    fun triggerShowHome() {
        showHomeTrigger.value = Event(Unit)
    }

    fun triggerRetry() {
        retryTrigger.value = Event(Unit)
    }

    fun triggerZoneNext() {
        cardCheckTrigger.value = Event(Unit)
    }

    fun selectZone(zone: Zone) {
        zoneSelectedSource.value = Event(zone)
    }

    fun selectZoneById(zone: Zone) {
        zoneIdSource.value = Event(zone.id)
    }

    fun selectZoneOrNearby(zone: Zone?) {
        // A given zone wins. With no zone, the operator login's single zone is fetched by id. With
        // neither, nothing is emitted.
        when {
            zone != null -> recentZoneSource.value = Event(zone)
            hasOperatorLogin() -> zoneSingleIdSource.value = Event(operatorLoginZoneId())
        }
    }

    /**
     * The 0 fallback is reached only if the configured single zone becomes null between
     * hasOperatorLogin and this call.
     */
    private fun operatorLoginZoneId() = operatorLoginPreferenceUtil.getSingleZone() ?: 0L

    fun selectZoneIdValue(zoneId: Long) {
        // Writes vehicleIdSource, so observeVehicles loads the vehicle with this id.
        vehicleIdSource.value = Event(zoneId)
    }

    fun selectSpace(space: Space) {
        spaceSelectedSource.value = Event(space)
    }

    fun selectVehicle(vehicle: Vehicle) {
        vehicleSelectedSource.value = Event(vehicle)
    }

    fun triggerZoneSelectedClear() {
        // Fires the legacy rate request in observeRate.
        rateTrigger.value = Event(Unit)
    }

    fun triggerMultiZone() {
        // Records a quote request through observeRateSelected.
        quoteTrigger.value = Event(Unit)
    }

    fun selectZoneId(zoneId: Long) {
        // Requests a quote in observeQuote, using this id.
        zoneIdInput.value = Event(zoneId)
    }

    fun triggerQuoteReceived() {
        // Drives observeRateError, which marks the zone unavailable in a multi-zone choice.
        rateErrorTrigger.value = Event(Unit)
    }

    fun selectSpaceNumber(space: String) {
        // Feeds observeSpaceNumber, which looks the string up as a space number within the
        // selected zone.
        spaceNumberSource.value = Event(space)
    }

    fun selectSpaceNumberInput(number: String) {
        // Feeds observeZoneNumber, which looks the string up as a zone number.
        spaceNumberInput.value = Event(number)
    }

    fun selectZoneInput(zone: Zone) {
        zoneSelectedInput.value = Event(zone)
    }

    fun selectZoneIdInput(id: Long) {
        zoneIdSelectedSource.value = Event(id)
    }

    fun selectZoneSource(zone: Zone) {
        zoneInput.value = Event(zone)
    }

    fun selectSpaceSource(space: Space) {
        spaceInput.value = Event(space)
    }

    /**
     * Passes the repository's user id stream through unchanged.
     */
    fun userIdLiveData() = userRepository.userIdLiveData

    /**
     * True when the operator config names a single zone.
     */
    fun hasOperatorLogin() = operatorLoginPreferenceUtil.getSingleZone() != null

    fun loadCards() {
        // Attaches a one-shot source. LOADING is skipped; the first ERROR or SUCCESS sets hasCard
        // to whether the list holds any card, then the source is removed. An error without data
        // therefore counts as having no card.
        val cards = cardRepository.getAll(false)
        viewStateLiveData.addSource(cards) { event ->
            event?.let {
                when (it.status) {
                    Status.LOADING -> return@addSource

                    Status.ERROR, Status.SUCCESS -> {
                        updateViewState(
                            stateReducer.reduce(
                                viewState,
                                ParkingReducer.Actions.ActionPaymentCardFetched(
                                    !it.data.isNullOrEmpty()
                                )
                            )
                        )
                    }
                }
                // Removed after the first settled result, so later card updates no longer change
                // state through this call.
                viewStateLiveData.removeSource(cards)
            }
        }
    }

    /**
     * The flag is reduced as a location-permission update. ViewState.changeScene starts out true.
     */
    fun setChangeScene(changeScene: Boolean) {
        updateViewState(
            stateReducer.reduce(
                viewState,
                ParkingReducer.Actions.ActionLocationPermissionUpdated(changeScene)
            )
        )
    }

    fun clearError() {
        updateViewState(
            stateReducer.reduce(
                viewState,
                ParkingReducer.Actions.ActionSkipEnterZoneState(null)
            )
        )
    }

    /* Triggers with location updates */
    internal fun fetchNearbyZones(num: Int) {
        // Does nothing unless the settings are loaded and enable nearby zones, so a call before
        // addAppSettingsSource finishes has no effect.
        if (viewState.appSettings?.isNearbyZonesEnabled != true) return
        viewStateLiveData.addSource(
            Transformations.switchMap(locationSource) {
                // A null location is detected with peekContent. The unavailable action is
                // dispatched from inside the switch map, and returning null means no query runs.
                if (it.peekContent == null) {
                    updateViewState(
                        stateReducer.reduce(
                            viewState, ParkingReducer.Actions.ActionNearbyZonesUnavailable(null)
                        )
                    )
                    null
                } else {
                    // num is the search distance, which addAppSettingsSource takes from
                    // nearbyZonesDefaultRadius.
                    it.contentIfNotHandled?.let { location -> zoneRepository.getNearbyZones(location, distance = num) }
                }
            }
        ) {
            updateViewState(
                when (it.status) {
                    Status.LOADING -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionNearbyZonesLoading(it.data)
                    )

                    // Uses the same isValidZoneType filter as typed zone numbers, so zones failing
                    // the check never appear among nearby zones.
                    Status.SUCCESS -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionNearbyZonesLoaded(
                            it.data?.filter { zone ->
                                zone.isValidZoneType()
                            }
                        )
                    )

                    Status.ERROR -> stateReducer.reduce(
                        viewState,
                        ParkingReducer.Actions.ActionError(
                            ParkingReducer.Actions.ErrorActionWrapper(
                                NEARBY_ZONES_UNAVAILABLE
                            )
                        )
                    )
                }
            )
        }
    }

    fun triggerRateRequest() {
        rateRequestTrigger.value = Event(Unit)
    }

    /**
     * A snapshot that changes through copy or reduce, except retryCount and retryType, which are
     * var and are changed in place by retryOrFail. The fetched and checked flags default to false,
     * while nearbyZonesAvailable and changeScene default to true. hasWallet and preloadRates are
     * private, so only ViewState itself can read them.
     */
    data class ViewState(
        val nearbyZones: List<Zone>? = null,
        val recentZones: List<Zone>? = null,
        val multiOptionZones: List<Zone>? = null,
        val selectedZone: Zone? = null,
        val spaces: List<Space>? = null,
        val vehicles: List<Vehicle>? = null,
        val selectedSpace: Space? = null,
        val selectedVehicle: Vehicle? = null,
        val rate: Rate? = null,
        val quote: Quote? = null,
        val hasCard: Boolean = false,
        private val hasWallet: Boolean = false,
        val location: Location? = null,
        val screen: Step = Step.LOAD_ZONE_CONFIGURATION,
        val changeScene: Boolean = true,
        val error: Error? = Error.NONE,
        var retryCount: Int = 0,
        var retryType: ParkingScreen.RetryType = ParkingScreen.RetryType.NONE,
        val errorMessage: String? = null,
        val checkedForSingleZone: Boolean = false,
        val checkedZoneAvailability: Boolean = false,
        val fetchedUserPickedZone: Boolean = false,
        val fetchedSpaces: Boolean = false,
        val fetchedVehicles: Boolean = false,
        val checkedSpaceAvailability: Boolean = false,
        val fetchedRates: Boolean = false,
        val fetchedQuote: Boolean = false,
        val fetchedZoneSuggestions: Boolean = false,
        val showedQuote: Boolean = false,
        val serverErrorFetchingRates: Boolean = false,
        val nearbyZonesAvailable: Boolean = true,
        val newPageLoaded: Boolean = false,
        val newPageFound: Boolean = false,
        private val preloadRates: Boolean = false,
        val appSettings: AppSettings? = null,
        val quoteFetchError: Boolean = false,
        val spaceListPaged: Boolean = false,
        val skipSpaceAvailabilityCheck: Boolean = false
    ) {
        // The error held by the current state; NONE means no error and is the default. In this
        // class, RETRY_FIRST, RETRY_SECOND and RETURN_HOME come only from retryOrFail.
        enum class Error {
            NEARBY_ZONES_UNAVAILABLE,
            RECENT_ZONES_UNAVAILABLE,
            SINGLE_ZONE_NOT_FOUND,
            ZONE_IS_CLOSED,
            ZONE_NOT_FOUND,
            SPACE_CLOSED,
            SPACE_NOT_FOUND,
            ZONE_AVAILABILITY_CHECK_FAILED,
            SPACE_AVAILABILITY_CHECK_FAILED,
            FETCH_VEHICLES_FAILED,
            FETCH_SPACES_FAILED,
            FETCH_RATES_FAILED,
            FETCH_QUOTE_FAILED,
            FETCH_SPACE_NEXT_PAGE_FAILED,
            RETRY_FIRST,
            RETRY_SECOND,
            RETURN_HOME,
            FREE_PARKING_COMMUNICATION,
            NONE
        }
    }
}
