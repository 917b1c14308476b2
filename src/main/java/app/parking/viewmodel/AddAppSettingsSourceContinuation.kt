package app.parking.viewmodel

import app.config.AppSettings

internal class AddAppSettingsSourceContinuation(
    private val viewModel: CreateSessionViewModel,
    private val appSettings: AppSettings
) {
    operator fun invoke() {
        val reducer = viewModel.stateReducer
        viewModel.viewState = reducer.reduce(
            viewModel.viewState,
            ParkingReducer.Actions.ActionAppSettingsLoaded(appSettings),
        )
        // The settings are reduced into the view state first, so the state holds them before zones
        // are fetched within their default radius.
        viewModel.fetchNearbyZones(appSettings.nearbyZonesDefaultRadius)
    }
}
