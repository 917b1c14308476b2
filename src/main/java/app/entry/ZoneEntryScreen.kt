/*
 * Runs the zone-entry stage of the parking screen. renderEnterZone either stops early with a
 * preloaded zone id from the arguments, or resets the selection and shows the enter-zone scene (no
 * operator login) or a preload scene (operator login) before loading the zone selection. That
 * loading requests a location through the fused provider, first the last known one and then,
 * through the callback classes, a current one, ending in applyLocation. Without waiting for the
 * location, it also either triggers the first zone or selects a zone decoded from the find-parking
 * JSON argument.
 */
package app.entry

import android.annotation.SuppressLint
import android.app.Activity
import android.location.Location
import androidx.transition.Scene
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import io.parking.core.data.zone.Zone
import io.parking.core.ui.widgets.LoaderBar
import io.parking.core.ui.widgets.picker.zone.ZonePicker
import park.princeton.R
import app.parking.viewmodel.CreateSessionViewModel
import app.parking.viewmodel.ParkingScreen
import permissions.PermissionChecks
import ui.transitionToScene

private fun ParkingScreen.displayEnterZoneView() {
    val enterZoneScene = Scene.getSceneForLayout(
        binding.sceneRoot,
        R.layout.scene_enter_zone,
        activity!!
    ).apply {
        // The enter action runs when the scene is entered: it hides the loader, keeps the title
        // view in zoneTitle and fills in the screen name.
        setEnterAction {
            sceneRoot.findViewById<LoaderBar>(R.id.loader).hide()
            zoneTitle = sceneRoot.findViewById(R.id.zoneTitleTextView)
            zoneTitle?.text = activity?.let { activity ->
                activity.getString(R.string.select_zone, viewModel.getScreenName(activity))
            }
        }
    }
    transitionToScene(enterZoneScene, activity)
}

private fun ParkingScreen.showPreloadView() {
    val preloadView = Scene.getSceneForLayout(
        binding.sceneRoot,
        R.layout.scene_single_preload_view,
        activity!!
    )
    preloadView.setEnterAction {
        preloadView.sceneRoot.findViewById<LoaderBar>(R.id.loader).hide()
    }
    transitionToScene(preloadView, activity)
    viewModel.clearError()
}

fun ParkingScreen.applyLocation(
    location: Location?,
    zonePicker: ZonePicker?
) {
    // The picker's location flag follows whether a fix arrived, so a missing permission or an
    // empty result both turn it off.
    zonePicker?.locationEnabled = location != null
    viewModel.updateLocation(location)
    // setLocation needs a non-null fix and either no operator login or no preselected find-parking
    // zone; with an operator login and a zone passed in, only updateLocation runs.
    if (location != null && (!viewModel.hasOperatorLogin() || args.getString("BUNDLE_SELECTED_ZONE_FROM_FIND_PARKING").isNullOrEmpty())) {
        viewModel.setLocation(location)
    }
}

/**
 * The lint warning is suppressed because hasLocationPermission is checked before lastLocation is
 * read.
 */
@SuppressLint("MissingPermission")
private fun ParkingScreen.fetchLastLocation(
    client: FusedLocationProviderClient,
    zonePicker: ZonePicker?
) {
    activity?.let { context ->
        if (PermissionChecks.hasLocationPermission(context)) {
            client.lastLocation.addOnSuccessListener(LastLocationCallback(this, client, zonePicker)::invoke)
        } else {
            // Without permission the lookup is skipped and the screen is told there is no
            // location.
            applyLocation(null, zonePicker)
        }
    }
}

private fun ParkingScreen.requestLocation(zonePicker: ZonePicker?) {
    val client = LocationServices.getFusedLocationProviderClient(activity as Activity)
    fetchLastLocation(client, zonePicker)
}

private fun ParkingScreen.loadZoneSelection(
    state: CreateSessionViewModel.ViewState,
    zonePicker: ZonePicker?,
) {
    requestLocation(zonePicker)

    val preloadZone = args.getString("BUNDLE_SELECTED_ZONE_FROM_FIND_PARKING")
    // Without an operator login and with no zone passed in, the first zone is triggered; otherwise
    // the passed zone JSON is decoded into a Zone and selected, but only while
    // checkedForSingleZone is false.
    if (!viewModel.hasOperatorLogin() && preloadZone.isNullOrEmpty()) {
        viewModel.triggerFirstZone()
    } else {
        if (!state.checkedForSingleZone) {
            val zone = Gson().fromJson(preloadZone, Zone::class.java)
            viewModel.selectZoneOrNearby(zone)
        }
    }
}

fun ParkingScreen.renderEnterZone(
    state: CreateSessionViewModel.ViewState,
) {
    val preloadZoneId = args.getLong("BUNDLE_PRELOAD_ZONE_ID")
    // Bundle.getLong yields 0 for a missing key, so only a positive id takes this path; it sets
    // preloadFlag and returns before any scene change or location request.
    if (preloadZoneId > 0L) {
        viewModel.selectZoneIdInput(preloadZoneId)
        viewModel.clearError()
        preloadFlag = true
        return
    } else {
        val scene = Scene.getCurrentScene(binding.sceneRoot)
        scene?.sceneRoot?.findViewById<LoaderBar>(R.id.loader)?.hide()

        resetZoneSelection()

        // Once a quote has been shown, no scene change or zone loading happens on this render.
        if(!state.showedQuote){
            if (!viewModel.hasOperatorLogin()) {
                displayEnterZoneView()
            } else {
                showPreloadView()
            }

            // scene still refers to the scene current on entry, not the one transitioned to above.
            val zonePicker = scene?.sceneRoot?.findViewById<ZonePicker>(R.id.zonePicker)
            loadZoneSelection(state, zonePicker)
        }
    }
}
