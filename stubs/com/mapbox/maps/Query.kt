// Stand-in for the Mapbox Maps SDK v10 rendered-feature query types (com.mapbox.maps.
// RenderedQueryGeometry, RenderedQueryOptions, QueriedFeature, QueryFeaturesCallback). Not served.
package com.mapbox.maps

import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Feature
import com.mapbox.maps.extension.style.expressions.generated.Expression

class RenderedQueryGeometry(val screenCoordinate: ScreenCoordinate)

/** layerIds null queries every layer; a filter, when given, must hold for each feature returned. */
class RenderedQueryOptions(val layerIds: List<String>?, val filter: Expression?)

/** A feature found by a query, with the id of the source that holds it. */
class QueriedFeature internal constructor(val feature: Feature, val source: String)

fun interface QueryFeaturesCallback {
    fun run(features: Expected<String, List<QueriedFeature>>)
}
