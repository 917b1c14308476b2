// Stand-in for com.mapbox.search.ViewportProvider (Mapbox Search SDK, not served): hands the
// search engine the map area now on screen, or null when there is none.
package com.mapbox.search

import com.mapbox.geojson.BoundingBox

fun interface ViewportProvider {
    fun getViewport(): BoundingBox?
}
