/*
 * Handles a location-permission result. On a grant it records the permission in the view model and
 * publishes the map camera's current centre as the user location. A denial changes nothing.
 */
package app.findparking

import android.location.Location
import com.mapbox.maps.MapboxMap

class LocationPermissionListener(
    private val fragment: FindParkingFragment,
    private val mapboxMap: MapboxMap,
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        onPermissionResult(granted)
    }

    private fun onPermissionResult(granted: Boolean) {
        if (!granted) return
        fragment.findParkingViewModel.setPermissionGranted(
            granted = true,
        )
        fragment.findParkingViewModel.userLocationLive.postValue(
            Location("gps").apply {
                latitude = mapboxMap.cameraState.center.latitude()
                longitude = mapboxMap.cameraState.center.longitude()
            },
        )
    }

}
