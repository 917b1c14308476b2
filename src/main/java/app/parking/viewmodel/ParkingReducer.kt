/*
 * Reduces the create-session flow's ViewState: reduce takes the current state and one action and
 * returns a new state, mostly through data-class copy, that moves screen through the steps from
 * zone entry to space or vehicle, rates, quote and payment. The fetched and checked flags are set
 * when a loading action arrives and cleared when a step has to run again. Error actions go through
 * applyErrorState, which picks the fallback screen for each error type. A few actions replace the
 * state with a fresh ViewState that carries over only appSettings and at most the selected zone.
 * The Actions companion defines every action class, each handing its argument to Action as
 * payload, plus ErrorActionWrapper for error details.
 */
package app.parking.viewmodel

import android.location.Location
import app.base.Action
import app.config.AppSettings
import app.parking.viewmodel.CreateSessionViewModel.Step
import app.parking.viewmodel.CreateSessionViewModel.ViewState
import app.parking.viewmodel.CreateSessionViewModel.ViewState.Error as ViewModelError
import io.parking.core.data.quote.Quote
import io.parking.core.data.quote.QuoteService
import io.parking.core.data.rate.Rate
import io.parking.core.data.space.Space
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.data.zone.Zone

/**
 * Holds no fields of its own; reduce and its helpers read only their arguments, so the same state
 * and action always give the same result.
 */
class ParkingReducer {

    /**
     * Zones of type "space" or "single" go back to space entry; every other type, including an
     * unrecognised one, goes to vehicle entry. Used when fetching rates hits a server error.
     */
    private fun Zone.enterStepFor() = when (type) {
        "space", "single" -> Step.ENTER_SPACE
        else -> Step.ENTER_VEHICLE
    }

    /**
     * Same split as enterStepFor, but for the fetch step: "space" or "single" fetches spaces, any
     * other type fetches vehicles. Used after a zone passes its availability check or is chosen
     * from find parking.
     */
    private fun Zone.fetchStepFor() = when (type) {
        "space", "single" -> Step.FETCH_SPACES
        else -> Step.FETCH_VEHICLES
    }

    /**
     * Each error case sets the screen to fall back to and clears the flags of the step that
     * failed, so that request runs again. An error type with no case here only records error and
     * keeps the current screen.
     */
    private fun ViewState.applyErrorState(action: Actions.ActionError): ViewState {
        val etype = action.errorWrapper.errorType
        return when (etype) {
            // Clearing fetchedUserPickedZone lets a later lookup by id be issued again.
            ViewModelError.ZONE_NOT_FOUND -> copy(screen = Step.ENTER_ZONE, error = etype, fetchedUserPickedZone = false)
            ViewModelError.SPACE_CLOSED -> copy(screen = Step.ENTER_SPACE, error = etype)
            ViewModelError.SPACE_NOT_FOUND -> copy(screen = Step.ENTER_SPACE, error = etype)
            // Clearing checkedZoneAvailability lets the zone availability check run again once the
            // user is back at zone entry.
            ViewModelError.ZONE_AVAILABILITY_CHECK_FAILED -> copy(
                screen = Step.ENTER_ZONE,
                error = etype,
                checkedZoneAvailability = false
            )
            ViewModelError.SPACE_AVAILABILITY_CHECK_FAILED -> copy(
                screen = Step.ENTER_SPACE,
                error = etype,
                checkedSpaceAvailability = false
            )
            // Vehicle and space fetch failures both return to zone entry and also clear zone
            // availability, so the path reruns from the zone check onward.
            ViewModelError.FETCH_VEHICLES_FAILED -> copy(
                screen = Step.ENTER_ZONE,
                error = etype,
                checkedZoneAvailability = false,
                fetchedVehicles = false
            )
            ViewModelError.FETCH_SPACES_FAILED -> copy(
                screen = Step.ENTER_ZONE,
                error = etype,
                checkedZoneAvailability = false,
                fetchedSpaces = false
            )
            ViewModelError.FETCH_RATES_FAILED -> {
                // httpErrorCode defaults to 0 in ErrorActionWrapper, so a wrapper built without a
                // code counts as not a server error.
                val code = action.errorWrapper.httpErrorCode
                // Example: 503 lies in the range and counts as a server error; 404 or the default
                // 0 does not, and leads to ENTER_RATE_QUOTE_EXPIRED.
                val serverError = code in 500..599

                // Server errors send the user back to the space or vehicle entry of the selected zone
                val screen = when {
                    // selectedZone must be set whenever this error arrives; if it is null, the !!
                    // throws a NullPointerException.
                    serverError -> selectedZone!!.enterStepFor()
                    else -> Step.ENTER_RATE_QUOTE_EXPIRED
                }

                // Every requested flag up to rates is cleared so the space or vehicle steps run
                // again, and serverErrorFetchingRates is true only for the server-error branch.
                copy(
                    screen = screen,
                    changeScene = true,
                    error = etype,
                    fetchedSpaces = false,
                    fetchedVehicles = false,
                    checkedSpaceAvailability = false,
                    fetchedRates = false,
                    serverErrorFetchingRates = serverError
                )
            }
            // A failed quote returns to rate entry and clears fetchedRates and fetchedQuote, so
            // rates and then the quote are requested again; the message is stored unchanged in
            // errorMessage.
            ViewModelError.FETCH_QUOTE_FAILED -> {
                val quoteFetchError = QuoteService.QuoteErrorType.ZONE_CLOSED
                val errorMessage = action.errorWrapper.errorMessage
                // Equality is against the errorType string of
                // QuoteService.QuoteErrorType.ZONE_CLOSED; a null errorMessage compares false, so
                // quoteFetchError stays false when no message came back.
                val zoneClosed = errorMessage.equals(quoteFetchError.errorType)

                copy(
                    screen = Step.ENTER_RATE,
                    error = etype,
                    errorMessage = errorMessage,
                    fetchedRates = false,
                    fetchedQuote = false,
                    quoteFetchError = zoneClosed
                )
            }
            // RETRY_FIRST, RETRY_SECOND and RETURN_HOME set retryCount to 1, 2 and 3 and turn
            // changeScene off, so the count rises with each escalation.
            ViewModelError.RETRY_FIRST -> copy(changeScene = false, retryCount = 1, error = etype)
            ViewModelError.RETRY_SECOND -> copy(changeScene = false, retryCount = 2, error = etype)
            ViewModelError.RETURN_HOME -> copy(changeScene = false, retryCount = 3, error = etype)
            else -> copy(error = etype)
        }
    }

    /**
     * Returns a reduced state for an action or an unchanged state.
     */
    fun reduce(
        state: CreateSessionViewModel.ViewState,
        action: Action<out Any>
    ): CreateSessionViewModel.ViewState = when (action) {
        is Actions.ActionPaymentCardFetched -> state.copy(
            hasCard = action.value ?: false,
            screen = CreateSessionViewModel.Step.CARD_FETCHED
        )
        is Actions.ActionNearbyZonesLoading, is Actions.ActionRecentZonesLoading -> {
            // Nearby and recent loading share this branch. Both only set fetchedZoneSuggestions
            // and leave screen and the zone lists untouched.
            state.copy(fetchedZoneSuggestions = true)
        }
        is Actions.ActionNearbyZonesUnavailable -> {
            // Unavailable nearby zones still leave fetchedZoneSuggestions true and only clear
            // nearbyZonesAvailable, so the zone screen shows no nearby list.
            state.copy(
                nearbyZones = emptyList(),
                screen = Step.ENTER_ZONE,
                changeScene = false,
                fetchedZoneSuggestions = true,
                nearbyZonesAvailable = false
            )
        }
        is Actions.ActionNearbyZonesLoaded -> {
            val zones = action.value as List<Zone>
            // Once the user has moved on to space entry, a late nearby-zones result must not pull
            // the screen back to ENTER_ZONE, so in that case only changeScene is turned off.
            if (state.screen != Step.ENTER_SPACE) {
                state.copy(
                    nearbyZones = zones,
                    screen = Step.ENTER_ZONE,
                    changeScene = false,
                    nearbyZonesAvailable = true
                )
            } else {
                state.copy(changeScene = false)
            }
        }
        is Actions.ActionAppSettingsLoaded -> state.copy(appSettings = action.value)
        is Actions.ActionSkipEnterZoneState -> state.copy(screen = Step.ENTER_ZONE, changeScene = false)
        is Actions.ActionRecentZonesLoaded -> state.copy(
            recentZones = action.value as List<Zone>,
            screen = Step.ENTER_ZONE,
            changeScene = false
        )
        is Actions.ActionFetchUserEnteredZoneLoaded -> action.value?.let { zones ->
            when {
                // A null payload or zero matches report ZONE_NOT_FOUND. Exactly one match is
                // selected and goes straight to the availability check. Two or more go to
                // MULTI_ZONE_OPTION so the user can choose.
                zones.isEmpty() -> state.copy(screen = Step.ENTER_ZONE, error = ViewModelError.ZONE_NOT_FOUND)
                zones.size == 1 -> state.copy(
                    selectedZone = zones.first(),
                    screen = Step.CHECK_ZONE_AVAILABILITY
                )
                else -> state.copy(multiOptionZones = zones, screen = Step.MULTI_ZONE_OPTION)
            }
        } ?: state.copy(screen = Step.ENTER_ZONE, error = ViewModelError.ZONE_NOT_FOUND)
        is Actions.ActionFetchSingleZoneLoading, is Actions.ActionFetchSingleZoneLoaded -> action.value?.let {
            // Loading and loaded share this branch. A zone payload is selected and moves on to the
            // availability check, while no payload only records that the single-zone lookup
            // happened; checkedForSingleZone ends up true either way.
            state.copy(
                selectedZone = it as Zone,
                screen = Step.CHECK_ZONE_AVAILABILITY,
                checkedForSingleZone = true
            )
        } ?: state.copy(checkedForSingleZone = true)
        is Actions.ActionZoneUnavailableInMultiZone -> state.copy(
            selectedZone = null,
            screen = Step.ENTER_ZONE,
            changeScene = true,
            checkedForSingleZone = false,
            checkedZoneAvailability = false
        )
        is Actions.ActionUserPickedZone -> state.copy(
            selectedZone = action.zone,
            screen = Step.CHECK_ZONE_AVAILABILITY
        )
        is Actions.ActionUserPickedZoneByIdLoading -> state.copy(fetchedUserPickedZone = true)
        is Actions.ActionUserPickedZoneByIdLoaded -> action.value?.let { zone ->
            state.copy(
                selectedZone = zone,
                screen = Step.CHECK_ZONE_AVAILABILITY,
                fetchedUserPickedZone = false
            )
        } ?: state.copy(
            screen = Step.ENTER_ZONE,
            error = ViewModelError.ZONE_NOT_FOUND,
            fetchedUserPickedZone = false
        )
        is Actions.ActionUserSelectedZoneFromFindParking -> state.copy(
            selectedZone = action.zone,
            screen = action.zone.fetchStepFor()
        )
        is Actions.ActionCheckZoneAvailabilityLoading -> state.copy(checkedZoneAvailability = true)
        is Actions.ActionCheckZoneAvailabilityLoaded -> action.value?.let { zone ->
            val zoneClosed = zone.occupancy?.open != true && !zone.isOpen
            // The zone counts as closed only when occupancy does not report open true (false or
            // missing) and isOpen is false. Example: occupancy null with isOpen true is open;
            // occupancy.open false with isOpen false is closed. On closed, checkedZoneAvailability
            // goes false so the check can rerun. On open, the next step comes from
            // state.selectedZone as it was before this copy, not from the returned zone.
            state.copy(
                selectedZone = zone,
                screen = if (zoneClosed) Step.ENTER_ZONE else state.selectedZone!!.fetchStepFor(),
                error = if (zoneClosed) ViewModelError.ZONE_IS_CLOSED else ViewModelError.NONE,
                checkedZoneAvailability = !zoneClosed
            )
        } ?: state.copy(checkedZoneAvailability = true)
        is Actions.ActionFetchSpacesLoading -> state.copy(fetchedSpaces = true)
        is Actions.ActionFetchSpacesLoaded -> if (state.screen == Step.FETCH_SPACES) {
            // Spaces are accepted only while the screen is still FETCH_SPACES. changeScene stays
            // false for a paged list, so loading another page does not switch scenes.
            action.value?.let { spaces ->
                state.copy(
                    spaces = spaces,
                    screen = Step.ENTER_SPACE,
                    changeScene = !state.spaceListPaged,
                    fetchedSpaces = true
                )
            } ?: state.copy(fetchedSpaces = true)
        } else {
            // A spaces result that arrives after the user has left FETCH_SPACES is dropped, and
            // the state comes back unchanged.
            state
        }
        is Actions.ActionNextSpacePageLoaded -> state.copy(
            screen = Step.FETCH_SPACES,
            changeScene = false,
            fetchedSpaces = false,
            newPageLoaded = true,
            newPageFound = action.gotPage
        )
        is Actions.ActionFetchUserEnteredSpaceLoading -> state.copy(changeScene = false)
        is Actions.ActionFetchUserEnteredSpaceLoaded -> action.value?.let { space ->
            if (state.skipSpaceAvailabilityCheck) {
                // With skipSpaceAvailabilityCheck set, the entered space's own isOpen decides the
                // outcome at once, exactly as an availability-check result would. Otherwise the
                // space goes through CHECK_SPACE_AVAILABILITY first.
                state.copy(
                    selectedSpace = space,
                    screen = if (space.isOpen) Step.FETCH_RATES else Step.ENTER_SPACE,
                    error = if (space.isOpen) ViewModelError.NONE else ViewModelError.SPACE_CLOSED,
                    checkedSpaceAvailability = space.isOpen
                )
            } else {
                state.copy(selectedSpace = space, screen = Step.CHECK_SPACE_AVAILABILITY)
            }
        } ?: state.copy(screen = Step.ENTER_SPACE, error = ViewModelError.SPACE_NOT_FOUND)
        is Actions.ActionCheckSpaceAvailabilityLoading -> state.copy(
            checkedSpaceAvailability = true,
            fetchedRates = false
        )
        is Actions.ActionCheckSpaceAvailabilityLoaded -> action.value?.let { space ->
            state.copy(
                selectedSpace = space,
                screen = if (space.isOpen) Step.FETCH_RATES else Step.ENTER_SPACE,
                error = if (space.isOpen) ViewModelError.NONE else ViewModelError.SPACE_CLOSED,
                checkedSpaceAvailability = space.isOpen
            )
        } ?: state.copy(checkedSpaceAvailability = true)
        is Actions.ActionFreeParkingCommunication -> action.value?.let { space ->
            state.copy(
                selectedSpace = space,
                screen = Step.ENTER_SPACE,
                error = ViewModelError.FREE_PARKING_COMMUNICATION
            )
        } ?: state.copy(screen = Step.ENTER_SPACE, error = ViewModelError.SPACE_NOT_FOUND)
        is Actions.ActionUserPickedSpace -> state.copy(
            selectedSpace = action.space,
            screen = Step.CHECK_SPACE_AVAILABILITY,
            checkedSpaceAvailability = false
        )
        is Actions.ActionFetchVehiclesLoading, is Actions.ActionFetchVehicleLoading -> state.copy(
            fetchedVehicles = true
        )
        is Actions.ActionFetchVehiclesLoaded -> action.value?.let { vehicles ->
            state.copy(
                vehicles = if (vehicles.isEmpty()) null else vehicles,
                screen = Step.ENTER_VEHICLE,
                fetchedVehicles = true
            )
        } ?: state.copy(fetchedVehicles = true)
        is Actions.ActionFetchVehicleLoaded -> action.value?.let { vehicle ->
            state.copy(
                selectedVehicle = vehicle,
                screen = Step.FETCH_RATES,
                fetchedVehicles = true,
                fetchedRates = false
            )
        } ?: state.copy(fetchedVehicles = true)
        is Actions.ActionUserPickedVehicle -> state.copy(
            selectedVehicle = action.vehicle,
            screen = Step.FETCH_RATES,
            fetchedRates = false
        )
        is Actions.ActionLocationLoaded -> action.value?.let { location ->
            state.copy(location = location)
        } ?: state.copy(location = null)
        is Actions.ActionFetchRatesLoading, is Actions.ActionFetchRatesLoaded -> action.value?.let {
            // Loading and loaded share this branch, and any non-null payload is cast to Rate.
            val rate = it as Rate
            // A rate without valid rates resets to a fresh ViewState rather than copying, so zone,
            // space, vehicle and every requested flag are lost; only appSettings survives, plus
            // the error and the closed reason code as errorMessage.
            if (!rate.hasValidRates) {
                // Start over from a fresh state, keeping only the app settings
                ViewState().copy(
                    error = ViewModelError.FETCH_RATES_FAILED,
                    errorMessage = rate.closedReasonCode?.errorType,
                    appSettings = state.appSettings
                )
            } else {
                // Valid rates move to ENTER_RATE and clear showedQuote, which
                // ActionUserNavigatedToPayment later sets back to true.
                state.copy(
                    rate = rate,
                    screen = Step.ENTER_RATE,
                    fetchedRates = true,
                    showedQuote = false
                )
            }
        } ?: state.copy(fetchedRates = true)
        is Actions.ActionUserRequestedQuote -> state.copy(
            screen = Step.FETCH_QUOTE,
            fetchedQuote = false,
            showedQuote = false
        )
        is Actions.ActionFetchQuoteLoading, is Actions.ActionFetchQuoteLoaded -> action.value?.let {
            // Any quote payload moves to QUOTE_RECEIVED. With no payload, only fetchedQuote is set
            // and screen stays where it was.
            state.copy(quote = it as Quote, screen = Step.QUOTE_RECEIVED, fetchedQuote = true)
        } ?: state.copy(fetchedQuote = true)
        is Actions.ActionLocationPermissionUpdated -> if (action.enabled) {
            // Granting permission clears fetchedZoneSuggestions so nearby zones load again from the
            // zone configuration step.
            state.copy(screen = Step.LOAD_ZONE_CONFIGURATION, fetchedZoneSuggestions = false)
        } else {
            // A revoked permission returns an equal copy with every field unchanged.
            state.copy()
        }
        is Actions.ActionUserNavigatedToPayment -> state.copy(
            screen = Step.ENTER_RATE,
            showedQuote = true
        )
        is Actions.ActionChangeZone -> ViewState().copy(appSettings = state.appSettings)
        is Actions.ActionChangeSpace -> ViewState().copy(
            selectedZone = state.selectedZone,
            screen = Step.FETCH_SPACES,
            checkedZoneAvailability = true,
            appSettings = state.appSettings
        )
        is Actions.ActionChangeVehicle -> ViewState().copy(
            selectedZone = state.selectedZone,
            screen = Step.FETCH_VEHICLES,
            checkedZoneAvailability = true,
            appSettings = state.appSettings
        )
        is Actions.ActionError -> state.applyErrorState(action)
        else -> state
    }

    /**
     * Each action passes its constructor argument to Action as the payload. Some branches of
     * reduce read it through action.value, others through the named property.
     * ActionNextSpacePageLoading, ActionFetchUserEnteredZoneLoading and ActionFetchVehiclesLoading
     * have no branch of their own in reduce: the first two fall to the else branch and leave the
     * state unchanged, and the third shares the fetchedVehicles branch.
     */
    companion object Actions {
        /**
         * The settings are copied into appSettings, which the change-zone, change-space,
         * change-vehicle and invalid-rate resets carry over into their fresh ViewState.
         */
        data class ActionAppSettingsLoaded(val appSettings: AppSettings) : Action<AppSettings>(appSettings)

        /**
         * The zone carried by ActionChangeSpace, ActionChangeVehicle and ActionChangeZone is never
         * read; reduce takes selectedZone from the current state instead.
         */
        data class ActionChangeSpace(val zone: Zone?) : Action<Zone>(zone)

        data class ActionChangeVehicle(val zone: Zone?) : Action<Zone>(zone)

        data class ActionChangeZone(val zone: Zone?) : Action<Zone>(zone)

        data class ActionCheckSpaceAvailabilityLoaded(val availability: Space?) : Action<Space>(availability)

        data class ActionCheckSpaceAvailabilityLoading(val availability: Space?) : Action<Space>(availability)

        data class ActionCheckZoneAvailabilityLoaded(val availability: Zone?) : Action<Zone>(availability)

        data class ActionCheckZoneAvailabilityLoading(val availability: Zone?) : Action<Zone>(availability)

        /**
         * The only action that carries error details; reduce hands it straight to applyErrorState.
         */
        data class ActionError(val errorWrapper: ErrorActionWrapper) : Action<ErrorActionWrapper>(errorWrapper)

        data class ActionFetchQuoteLoaded(val quote: Quote?) : Action<Quote>(quote)

        data class ActionFetchQuoteLoading(val quote: Quote?) : Action<Quote>(quote)

        data class ActionFetchRatesLoaded(val rate: Rate?) : Action<Rate>(rate)

        data class ActionFetchRatesLoading(val rate: Rate?) : Action<Rate>(rate)

        data class ActionFetchSingleZoneLoaded(val zone: Zone?) : Action<Zone>(zone)

        data class ActionFetchSingleZoneLoading(val zone: Zone?) : Action<Zone>(zone)

        /**
         * Reduce uses the list only when the screen is FETCH_SPACES at the time it arrives.
         */
        data class ActionFetchSpacesLoaded(val spaces: List<Space>?) : Action<List<Space>>(spaces)

        data class ActionFetchSpacesLoading(val spaces: List<Space>?) : Action<List<Space>>(spaces)

        data class ActionFetchUserEnteredSpaceLoaded(val space: Space?) : Action<Space>(space)

        data class ActionFetchUserEnteredSpaceLoading(val space: Space?) : Action<Space>(space)

        data class ActionFetchUserEnteredZoneLoaded(val zones: List<Zone>?) : Action<List<Zone>>(zones)

        data class ActionFetchUserEnteredZoneLoading(val zones: List<Zone>?) : Action<List<Zone>>(zones)

        data class ActionFetchVehicleLoaded(val vehicle: Vehicle?) : Action<Vehicle>(vehicle)

        data class ActionFetchVehicleLoading(val vehicle: Vehicle?) : Action<Vehicle>(vehicle)

        data class ActionFetchVehiclesLoaded(val vehicles: List<Vehicle>?) : Action<List<Vehicle>>(vehicles)

        data class ActionFetchVehiclesLoading(val vehicles: List<Vehicle>?) : Action<List<Vehicle>>(vehicles)

        data class ActionFreeParkingCommunication(val space: Space?) : Action<Space>(space)

        data class ActionLocationLoaded(val location: Location?) : Action<Location>(location)

        /**
         * true sends the flow back to LOAD_ZONE_CONFIGURATION, while false leaves the state as it
         * was.
         */
        data class ActionLocationPermissionUpdated(val enabled: Boolean) : Action<Boolean>(enabled)

        data class ActionNearbyZonesLoaded(val zones: List<Zone>?) : Action<List<Zone>>(zones)

        data class ActionNearbyZonesLoading(val zones: List<Zone>?) : Action<List<Zone>>(zones)

        data class ActionNearbyZonesUnavailable(val zone: Zone?) : Action<Zone>(zone)

        /**
         * gotPage is copied into newPageFound, and the screen is set back to FETCH_SPACES with
         * fetchedSpaces cleared.
         */
        data class ActionNextSpacePageLoaded(val gotPage: Boolean) : Action<Boolean>(gotPage)

        data class ActionNextSpacePageLoading(val space: Space?) : Action<Space>(space)

        /**
         * Reduce reads this through action.value and treats a null payload as false.
         */
        data class ActionPaymentCardFetched(val hasCard: Boolean) : Action<Boolean>(hasCard)

        data class ActionRecentZonesLoaded(val zones: List<Zone>?) : Action<List<Zone>>(zones)

        data class ActionRecentZonesLoading(val zones: List<Zone>?) : Action<List<Zone>>(zones)

        /**
         * The any argument is kept only as a property; the payload passed to Action is always
         * null, and reduce never reads either.
         */
        data class ActionSkipEnterZoneState(val any: Any?) : Action<Any>(null)

        data class ActionUserNavigatedToPayment(val zone: Zone?) : Action<Zone>(zone)

        /**
         * Picking a space clears checkedSpaceAvailability so the availability check runs for the
         * new space.
         */
        data class ActionUserPickedSpace(val space: Space) : Action<Space>(space)

        data class ActionUserPickedVehicle(val vehicle: Vehicle) : Action<Vehicle>(vehicle)

        data class ActionUserPickedZone(val zone: Zone) : Action<Zone>(zone)

        data class ActionUserPickedZoneByIdLoaded(val zone: Zone?) : Action<Zone>(zone)

        data class ActionUserPickedZoneByIdLoading(val zone: Zone?) : Action<Zone>(zone)

        data class ActionUserRequestedQuote(val zone: Zone?) : Action<Zone>(zone)

        data class ActionUserSelectedZoneFromFindParking(val zone: Zone) : Action<Zone>(zone)

        /**
         * zone defaults to null and is never read; reduce always clears selectedZone for this
         * action and returns to zone entry with changeScene on.
         */
        data class ActionZoneUnavailableInMultiZone(val zone: Zone? = null) : Action<Zone>(zone)

        /**
         * httpErrorCode defaults to 0 and errorMessage to null. In applyErrorState only
         * FETCH_RATES_FAILED reads the code and only FETCH_QUOTE_FAILED reads the message.
         */
        data class ErrorActionWrapper(
            val errorType: ViewModelError,
            val httpErrorCode: Int = 0,
            val errorMessage: String? = null
        )
    }
}
