package app.entry

import android.widget.TextView
import android.view.ViewGroup
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import app.parking.viewmodel.CreateSessionViewModel
import app.parking.viewmodel.ParkingScreen
import app.session.ui.navigateWithListener
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.data.zone.Zone
import io.parking.core.ui.widgets.LoaderBar
import io.parking.core.ui.widgets.picker.vehicle.VehiclePicker
import park.princeton.R
import sessionui.setUpResetDialogs
import sessionui.setUpZoneNumber
import vehicle.displayName

fun ParkingScreen.applyPendingVehicle(scene: Scene) {
    selectPendingVehicle(scene)
}

/**
 * Does nothing without a pending id. The pending id is cleared even when no picker item matches.
 */
private fun ParkingScreen.selectPendingVehicle(scene: Scene) {
    if (pendingVehicle.value == null) return

    // Try to match the previous used vehicle
    val picker = scene.sceneRoot.findViewById<VehiclePicker>(R.id.vehiclePicker)
    val match = picker?.items?.find {
        // Every picker item is cast to VehicleWrapper, so any other item type throws.
        val vehicle = it as VehiclePicker.VehicleWrapper
        vehicle.id == pendingVehicle.value
    } as VehiclePicker.VehicleWrapper?

    showVehicle(match?.vehicle)

    // Clear the pending vehicle ID
    pendingVehicle.value = null
}

/**
 * Select a vehicle, if available
 */
fun ParkingScreen.showVehicle(vehicle: Vehicle?) {
    // Nothing to show if no vehicle was found
    if (vehicle == null) return

    // Build the vehicle descriptor text
    inputView?.text = vehicle.displayName()
    // A null vehicle returns early, so the selection and plate text change only for a real
    // vehicle.
    viewModel.selectVehicle(vehicle)
    setPlateText(vehicle.licensePlateNumber, true)
}


/**
 * Show the vehicle panel
 */
private fun ParkingScreen.setupVehicleEntry(state: CreateSessionViewModel.ViewState, zone: Zone, scene: Scene) {
    // The zone name is shown as-is here, with no fallback label, unlike in the space scene.
    scene.setEnterAction {
        // Dynamically update the title view
        if (!viewModel.hasOperatorLogin()) {
            scene.sceneRoot.findViewById<TextView?>(R.id.zoneText)?.apply {
                this.text = zone.number
            }

            scene.sceneRoot.findViewById<TextView?>(R.id.zoneTitleTextView)?.apply {
                this.text = zone.name
            }
        }
    }

    // Transition to the vehicle scene
    scene.navigateWithListener(activity, R.transition.transition_vehicle_scene, object : TransitionListenerAdapter() {
        override fun onTransitionStart(transition: Transition) {
            super.onTransitionStart(transition)


            // Capture and set the current picker
            val vehiclePicker = scene.sceneRoot.findViewById<VehiclePicker>(R.id.vehiclePicker)
            // A null vehicle list is shown as an empty picker.
            vehiclePicker?.setVehicles(state.vehicles ?: emptyList())
            vehiclePicker?.listener = vehicleListener
            currentPicker = vehiclePicker

            // Show Zone Number
            setUpZoneNumber(this@setupVehicleEntry, state.selectedZone!!, scene)

            // Select the pending vehicle, if any
            applyPendingVehicle(scene)
        }
    })

    // Enable listener
    scene.sceneRoot.findViewById<VehiclePicker?>(R.id.vehiclePicker)?.apply {
        listener = vehicleListener
    }
    currentPicker = scene.sceneRoot.findViewById(R.id.vehiclePicker)

    // Capture the view for keyboard actions
    inputView = scene.sceneRoot.findViewById(R.id.plateText)
}

fun ParkingScreen.renderVehicleState(state: CreateSessionViewModel.ViewState) {
    val viewRoot = binding.root.findViewById<ViewGroup>(R.id.sceneRoot)
    val scene = Scene.getSceneForLayout(viewRoot, R.layout.scene_enter_vehicle, activity!!)

    // Show the loader
    val loaderBar = scene.sceneRoot.findViewById<LoaderBar>(R.id.loader)
    loaderBar.show()

    // With no vehicles it navigates to zones but still falls through to set up the vehicle scene
    // below.
    if (state.vehicles.isNullOrEmpty()) {
        // No vehicles: go to the zones screen, at the zone's location when known
        if (state.selectedZone?.location != null) {
            routerNavigator.pushLocationDetails(router, state.selectedZone!!.location!!)
        } else {
            routerNavigator.pushLocationDetails(router)
        }
    }

    // Assumes selectedZone is set, and throws otherwise.
    setupVehicleEntry(state, state.selectedZone!!, scene)

    // Show dialogs
    setUpResetDialogs(this, scene)
}
