// Stand-in for the Mapbox Maps SDK v10 camera animations plugin (com.mapbox.maps.plugin.animation:
// MapAnimationOptions, MapboxMap.flyTo). Not served here. Nothing is animated: flyTo sets the
// camera at once, and the map reports idle afterwards.
package com.mapbox.maps.plugin.animation

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap

class MapAnimationOptions private constructor(val duration: Long?) {
    class Builder {
        private var duration: Long? = null

        fun duration(duration: Long): Builder = apply { this.duration = duration }
        fun build(): MapAnimationOptions = MapAnimationOptions(duration)
    }
}

fun MapboxMap.flyTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) {
    setCamera(cameraOptions)
}
