/*
 * Applies a zone result to the screen: stops the loader, handles a closed zone, and asks for the
 * zone source when availability has not been checked.
 */
package app.entry

import androidx.transition.Scene
import app.parking.viewmodel.CreateSessionViewModel
import app.parking.viewmodel.ParkingScreen
import io.parking.core.ui.widgets.LoaderBar
import park.princeton.R

object ZoneStateHandler {

    fun applyZoneState(
        thisApplyZoneViewState: ParkingScreen,
        state: CreateSessionViewModel.ViewState
    ) {

        Scene.getCurrentScene(thisApplyZoneViewState.binding.sceneRoot)?.sceneRoot?.findViewById<LoaderBar>(R.id.loader)?.stopLoading()

        // Closed zone: with an operator login the activity finishes, otherwise the view model is
        // told a quote arrived.
        if (state.error == CreateSessionViewModel.ViewState.Error.ZONE_IS_CLOSED) {
            if (thisApplyZoneViewState.viewModel.hasOperatorLogin()) {
                thisApplyZoneViewState.activity?.finish()
            } else {
                thisApplyZoneViewState.viewModel.triggerQuoteReceived()
            }
        }
        // Independent of the closed-zone check, so both may run; selectedZone must be non-null
        // here.
        if (!state.checkedZoneAvailability) {
            thisApplyZoneViewState.viewModel.selectZoneSource(state.selectedZone!!)
        }
    }
}
