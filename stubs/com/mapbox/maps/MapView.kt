// Stand-in for com.mapbox.maps.MapView of the Mapbox Maps SDK v10 (not served here). A plain
// FrameLayout: no renderer, no gestures. Its MapboxMap keeps the camera, style and listeners; the
// plugin settings the app sets (gestures, compass, location) are kept as values.
package com.mapbox.maps

import android.content.Context
import android.widget.FrameLayout
import com.mapbox.maps.plugin.compass.CompassPlugin
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin

open class MapView(context: Context, mapInitOptions: MapInitOptions) : FrameLayout(context) {
    private val map = MapboxMap(this, mapInitOptions)
    internal val gesturesPlugin = GesturesPlugin()
    internal val compassPlugin = CompassPlugin()
    internal val locationPlugin = LocationComponentPlugin()

    fun getMapboxMap(): MapboxMap = map
}
