// Stand-in for the Mapbox Maps SDK v10 gestures plugin (com.mapbox.maps.plugin.gestures:
// OnMoveListener, OnMapClickListener, MapboxMap.addOnMoveListener/addOnMapClickListener,
// MapView.gestures). Not served here. The listeners are kept by the map and run by its test hooks
// (MapboxMap.simulateMapClick, simulateMove); the settings are plain values.
package com.mapbox.maps.plugin.gestures

import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

interface OnMoveListener {
    fun onMoveBegin(detector: MoveGestureDetector)
    fun onMove(detector: MoveGestureDetector): Boolean
    fun onMoveEnd(detector: MoveGestureDetector)
}

fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}

fun MapboxMap.addOnMoveListener(onMoveListener: OnMoveListener) {
    moveListeners.add(onMoveListener)
}

fun MapboxMap.addOnMapClickListener(onMapClickListener: OnMapClickListener) {
    clickListeners.add(onMapClickListener)
}

class GesturesPlugin internal constructor() {
    var pitchEnabled: Boolean = true
}

val MapView.gestures: GesturesPlugin
    get() = gesturesPlugin
