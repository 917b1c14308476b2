// Stand-in for the Mapbox Maps SDK v10 camera and screen value types (com.mapbox.maps.CameraOptions,
// CameraState, toCameraOptions, CoordinateBounds, ScreenCoordinate, Size). Not served here.
package com.mapbox.maps

import com.mapbox.geojson.Point

/** A camera change: each value left null keeps the map's current one. */
class CameraOptions private constructor(
    val center: Point?,
    val zoom: Double?,
    val bearing: Double?,
    val pitch: Double?,
) {
    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null
        private var bearing: Double? = null
        private var pitch: Double? = null

        fun center(center: Point?): Builder = apply { this.center = center }
        fun zoom(zoom: Double?): Builder = apply { this.zoom = zoom }
        fun bearing(bearing: Double?): Builder = apply { this.bearing = bearing }
        fun pitch(pitch: Double?): Builder = apply { this.pitch = pitch }
        fun build(): CameraOptions = CameraOptions(center, zoom, bearing, pitch)
    }
}

/** Where the map's camera stands. */
class CameraState internal constructor(
    val center: Point,
    val zoom: Double,
    val bearing: Double,
    val pitch: Double,
)

fun CameraState.toCameraOptions(): CameraOptions =
    CameraOptions.Builder().center(center).zoom(zoom).bearing(bearing).pitch(pitch).build()

class CoordinateBounds internal constructor(val southwest: Point, val northeast: Point) {
    fun latitudeSpan(): Double = northeast.latitude() - southwest.latitude()
}

/** A point on the map view, in screen pixels from its top left corner. */
data class ScreenCoordinate(val x: Double, val y: Double)

class Size internal constructor(val width: Float, val height: Float)
