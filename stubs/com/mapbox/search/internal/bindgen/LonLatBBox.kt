// Stand-in for com.mapbox.search.internal.bindgen.LonLatBBox (Mapbox Search SDK, not served):
// a longitude/latitude box given by its south-west (min) and north-east (max) corners.
package com.mapbox.search.internal.bindgen

import com.mapbox.geojson.Point

class LonLatBBox(val min: Point, val max: Point)
