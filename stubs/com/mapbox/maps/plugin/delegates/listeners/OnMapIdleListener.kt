// Stand-in for com.mapbox.maps.plugin.delegates.listeners.OnMapIdleListener of the Mapbox Maps SDK
// v10 (not served here): told when the map has settled after a camera change or style load.
package com.mapbox.maps.plugin.delegates.listeners

fun interface OnMapIdleListener {
    fun onMapIdle()
}
