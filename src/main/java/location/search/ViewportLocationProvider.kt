/*
 * Adapts two optional sources into a LocationProvider: the location comes from the delegate, and
 * the viewport comes from the viewport source converted to a LonLatBBox. A missing source, or a
 * null answer from it, yields null.
 */
package location.search

import com.mapbox.geojson.Point
import com.mapbox.search.internal.bindgen.LocationProvider
import com.mapbox.search.internal.bindgen.LonLatBBox
import geo.toLonLatBBox
import com.mapbox.search.ViewportProvider as ViewportSource

internal class ViewportLocationProvider(
    private val delegate: LocationProvider?,
    private val viewportSource: ViewportSource?,
) : LocationProvider {
    override fun getLocation(): Point? {
        return delegate?.getLocation()
    }

    override fun getViewport(): LonLatBBox? {
        return viewportSource?.getViewport()?.toLonLatBBox()
    }
}
