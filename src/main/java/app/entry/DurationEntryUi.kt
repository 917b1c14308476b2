/*
 * Switches the duration-entry area of the current transition scene between three states (detail
 * shown, refresh overlay shown, progress bar shown) and wires the refresh button that re-requests
 * the current space or vehicle. bindRefreshButton shows the overlay first, then on a click swaps
 * it for the progress bar before calling the view model.
 */
package app.entry

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.Scene
import app.parking.viewmodel.ParkingScreen
import io.parking.core.ui.widgets.AlphaButton
import park.princeton.R

object DurationEntryUi {
    fun bindRefreshButton(
        thisShowRateRefresh: ParkingScreen,
        goToDurationScreen: Boolean
    ) {
        // getCurrentScene can return null; every later lookup is null-safe, so with no current
        // scene nothing changes and no listener is set.
        val scene = Scene.getCurrentScene(thisShowRateRefresh.binding.sceneRoot)
        setDurationViews(
            thisShowRateRefresh,
            View.INVISIBLE,
            View.VISIBLE,
            View.GONE,
            scene
        )
        scene?.sceneRoot
            ?.findViewById<AlphaButton>(R.id.durationEntryRefreshButton)
            ?.setOnClickListener {
                setDurationViews(
                    thisShowRateRefresh,
                    View.INVISIBLE,
                    View.INVISIBLE,
                    View.VISIBLE,
                    scene
                )
                if (goToDurationScreen) {
                    // Needs a view state holding a selected space (or vehicle below); a null value
                    // for either throws.
                    thisShowRateRefresh.viewModel.selectSpace(thisShowRateRefresh.viewModel.viewStateLiveData.value!!.selectedSpace!!)
                } else {
                    thisShowRateRefresh.viewModel.selectVehicle(thisShowRateRefresh.viewModel.viewStateLiveData.value!!.selectedVehicle!!)
                }
            }
    }

    /**
     * The three visibilities apply, in order, to the detail container, the refresh container and
     * the progress bar.
     */
    fun setDurationViews(
        thisSetDurationViews: ParkingScreen,
        visible: Int,
        overlayVisibility: Int,
        progressBarVisibility: Int,
        scene: Scene?
    ) {
        scene?.sceneRoot?.findViewById<ConstraintLayout>(R.id.durationEntryDetailContainer)?.visibility = visible
        scene?.sceneRoot?.findViewById<ConstraintLayout>(R.id.durationEntryRefreshContainer)?.visibility = overlayVisibility
        scene?.sceneRoot?.findViewById<ProgressBar>(R.id.durationEntryDetailProgressBar)?.visibility = progressBarVisibility
    }
}
