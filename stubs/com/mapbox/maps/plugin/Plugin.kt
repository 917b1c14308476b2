// Stand-in for com.mapbox.maps.plugin.Plugin and LocationPuck2D of the Mapbox Maps SDK v10 (not
// served here): plain values the map view is given.
package com.mapbox.maps.plugin

import android.graphics.drawable.Drawable

sealed class Plugin(val id: String) {
    class Mapbox(id: String) : Plugin(id)
}

class LocationPuck2D(val bearingImage: Drawable? = null)
