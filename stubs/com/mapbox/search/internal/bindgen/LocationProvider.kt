// Stand-in for com.mapbox.search.internal.bindgen.LocationProvider (Mapbox Search SDK, not served):
// what the search engine asks for the user's place and the visible map area. Only the members
// location/search/ViewportLocationProvider implements.
package com.mapbox.search.internal.bindgen

import com.mapbox.geojson.Point

interface LocationProvider {
    fun getLocation(): Point?

    fun getViewport(): LonLatBBox?
}
