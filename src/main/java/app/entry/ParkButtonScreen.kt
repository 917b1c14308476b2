/*
 * Runs the park step while duration state is bound. When no quote has been fetched yet, the
 * duration is checked and the disclaimer dialog is shown. Its callback puts the park button into
 * loading, selects the zone and loads cards. Touches on the duration selection are then swallowed,
 * and hideParkLoading turns the button's loading state off again.
 */
package app.entry

import android.content.Context
import android.view.ViewGroup
import androidx.transition.Scene
import app.dialog.showDisclaimerDialog
import io.parking.core.data.quote.QuoteService
import io.parking.core.ui.widgets.LoadingButton
import park.princeton.R
import app.parking.viewmodel.CreateSessionViewModel
import app.parking.viewmodel.ParkingScreen

/**
 * Without a duration the request stops with an invalid-session error and no disclaimer is
 * shown.
 */
private fun ParkingScreen.startParkRequest(scene: Scene?) {
    val zoneSource = duration ?: run {
        showError(QuoteService.QuoteErrorType.INVALID_SESSION.errorString)
        return
    }
    val uiSettings = viewModel.viewStateLiveData.value?.appSettings
    val showOnContinue = uiSettings?.displayDisclaimer?.showOnContinueInLorlaVo
    // The loading state, zone selection and card load all wait for the dialog's callback, so
    // nothing is requested before the disclaimer step completes.
    showDisclaimerDialog(activity as Context, showOnContinue) {
        scene?.sceneRoot?.findViewById<LoadingButton>(R.id.parkButton)?.setLoading(true)
        viewModel.selectZoneId(zoneSource)
        viewModel.loadCards()
    }
}

fun ParkingScreen.hideParkLoading(scene: Scene?) {
    scene?.sceneRoot?.findViewById<LoadingButton>(R.id.parkButton)?.setLoading(false)
}

fun ParkingScreen.bindDurationState(state: CreateSessionViewModel.ViewState) {
    val scene = Scene.getCurrentScene(binding.sceneRoot)

    // Each render with fetchedQuote false goes through startParkRequest again.
    if (!state.fetchedQuote) {
        startParkRequest(scene)

        // Swallow all touch events on the duration selection
        scene?.sceneRoot?.findViewById<ViewGroup>(R.id.durationSelectionContainer)
            ?.setOnTouchListener { _, _ -> true }
    }
}
