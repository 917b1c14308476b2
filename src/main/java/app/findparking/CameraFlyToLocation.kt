/*
 * Callback that takes a possibly null device location, animates the map camera to it and hands the
 * same location to the find-parking view model. A null location returns before the camera or the
 * view model is touched. The view model is reached through the fragment's findParkingViewModel, so
 * the fragment must have that view model ready when the callback fires.
 */
package app.findparking

import android.location.Location
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.flyTo

class CameraFlyToLocation(
    private val mapView: MapView,
    private val fragment: FindParkingFragment,
) : (Location?) -> Unit {

    override fun invoke(location: Location?) {
        flyToLocation(
            location = location,
        )
    }

    private fun flyToLocation(
        location: Location?,
    ) {
        val locationNonNull = location
            ?: return
        // GeoJSON points take longitude first, then latitude.
        val point = Point.fromLngLat(
            locationNonNull.longitude,
            locationNonNull.latitude,
        )
        // A one-second fly animation to zoom 16, centred on the location.
        mapView.getMapboxMap().flyTo(
            CameraOptions.Builder()
                .center(point)
                .zoom(16.0)
                .build(),
            MapAnimationOptions.Builder().duration(1000).build(),
        )
        // postValue defers delivery, so setSearchLocation below can run before observers of
        // userLocationLive receive this location.
        fragment.findParkingViewModel.userLocationLive.postValue(
            locationNonNull,
        )
        fragment.findParkingViewModel.setSearchLocation(
            locationNonNull,
        )
    }

}
