// Stand-in for the Mapbox Maps SDK v10 location component plugin (com.mapbox.maps.plugin.
// locationcomponent: MapView.location). Not served here; no puck is drawn, the settings are plain
// values.
package com.mapbox.maps.plugin.locationcomponent

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.LocationPuck2D

class LocationComponentPlugin internal constructor() {
    var enabled: Boolean = false
    var locationPuck: LocationPuck2D? = null
}

val MapView.location: LocationComponentPlugin
    get() = locationPlugin
