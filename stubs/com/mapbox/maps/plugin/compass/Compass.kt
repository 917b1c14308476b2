// Stand-in for the Mapbox Maps SDK v10 compass plugin (com.mapbox.maps.plugin.compass:
// MapView.compass). Not served here; no compass is drawn, its setting is a plain value.
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView

class CompassPlugin internal constructor() {
    var fadeWhenFacingNorth: Boolean = true
}

val MapView.compass: CompassPlugin
    get() = compassPlugin
